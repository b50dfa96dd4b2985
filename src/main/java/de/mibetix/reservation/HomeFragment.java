/*
 * Shows the home screen and, once created, asks the backend for the salon list. If the list has
 * exactly one salon, it stores that salon and its details in preferences; otherwise it opens salon
 * selection when no salon has been chosen yet. The view's buttons each replace the activity's
 * container with another screen, pushed on the back stack with the same slide animations. The
 * session, salon-list and selected-salon preferences are shared with other screens, and
 * startNewOrder reads them in a fixed order to pick the next screen. Replies arrive through Rx
 * subscriptions held in one composite that onDestroy clears.
 */
package de.mibetix.reservation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.Link;
import de.mibetix.reservation.api.model.ListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.login.LoginFragment;
import de.mibetix.reservation.news.NewsPagerFragment;
import de.mibetix.reservation.order.ActiveAppointmentsFragment;
import de.mibetix.reservation.order.BlockedCustomerFragment;
import de.mibetix.reservation.order.OrderBaseFragment;
import de.mibetix.reservation.salons.SalonsList;
import de.mibetix.reservation.salons.SelectSalonFragment;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.services.ServicesFragment;
import de.mibetix.reservation.social_media.SocialMediaFragment;
import de.mibetix.reservation.utils.AnalyticsManager;
import de.mibetix.reservation.utils.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class HomeFragment extends Fragment {

  /**
   * Holds the logged-in UserSession as JSON; isSet() tells whether a login is stored, and
   * MainActivity writes the blocked flag and order_count into it after login.
   */
  @Inject @Session StringPreference sessionSetting;
  /**
   * Written only when the backend returns exactly one salon.
   */
  @Inject @SalonsList StringPreference salonsList;
  /**
   * JSON of the chosen Salon, written here with the details of a lone salon and read by
   * startNewOrder and by MainActivity on resume.
   */
  @Inject @SelectedSalon StringPreference selectedSaloonSetting;
  @Inject MibetixServiceController backend;

  FrameLayout buttonSaloons;
  View buttonServices;
  FrameLayout buttonShop;

  /**
   * Collects every request this fragment starts so onDestroy can drop them together; clear()
   * leaves the composite usable for later adds.
   */
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A launch intent carrying news_page_id puts that news page over home at once, on the back
    // stack so Back returns to home.
    if (getActivity().getIntent().hasExtra("news_page_id")) {
      showNews(getActivity().getIntent().getStringExtra("news_page_id"));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The injected fields stay null until this call, and the salon request below needs backend.
    ReservationApp.get(getActivity()).getComponent().inject(this);
    // Callbacks are moved to the main thread so they may start activities and touch the UI.
    subscriptions.add(backend.getSaloonsList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ListResponse<Salon>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        // A failed request is only logged; home stays as it is and no redirect happens.
        Timber.e(e, "getSalonsList");

      }

      @Override
      public void onNext(ListResponse<Salon> saloonListResponse) {
        // An unsuccessful reply neither stores a salon nor redirects.
        if (saloonListResponse.isSuccess()) {
          // i. if the saloon list has only one entry, store it for later use
          if (saloonListResponse.childNodes.size() == 1) {
            List<Salon> list = new ArrayList<Salon>();
            list.addAll(saloonListResponse.childNodes);
            // Stored in list form even though it holds one salon.
            salonsList.set(new Gson().toJson(list));
            final Salon salon = saloonListResponse.childNodes.get(0);
            // This request has no observeOn, so its callbacks run on whatever thread the backend
            // observable emits on; they only write preferences.
            subscriptions.add(backend.loadSalonDetails(salon.saloonNo).subscribe(new Subscriber<ListResponse<Salon>>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                Timber.e(e, "getSalonDetails");
              }

              @Override
              public void onNext(ListResponse<Salon> response) {
                // Only a reply tagged result with at least one child is used; anything else leaves
                // the selected salon unchanged.
                if (response.tagName.equals("result") && response.childNodes.size() > 0) {
                  Salon salonDetail = response.childNodes.get(0);
                  // The detail record takes the number from the list entry, so the stored salon
                  // carries the number it was requested with.
                  salonDetail.saloonNo = salon.saloonNo;
                  selectedSaloonSetting.set(new Gson().toJson(salonDetail));
                }
              }
            }));
          } else {
            // With zero or several salons, selection is forced only when no salon is stored; an
            // earlier choice is kept.
            if (!selectedSaloonSetting.isSet()) {
              // ii. open the saloon selection screen
              Intent salonIntent = new Intent(getActivity(), SelectSalonActivity.class);
              getActivity().startActivity(salonIntent);
            }
          }
        }
      }
    }));
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflated unattached because the fragment manager adds the view to the container itself.
    View view = inflater.inflate(R.layout.fragment_home, container, false);

    buttonSaloons = (FrameLayout) view.findViewById(R.id.buttonSaloons);
    buttonShop = (FrameLayout) view.findViewById(R.id.buttonShop);
    buttonServices = view.findViewById(R.id.buttonServices);

    // Boolean resources show or remove the salon, shop and services buttons; GONE also frees their
    // space in the layout.
    buttonSaloons.setVisibility(getResources().getBoolean(R.bool.showSalons) ? View.VISIBLE : View.GONE);

    buttonShop.setVisibility(getResources().getBoolean(R.bool.showShop) ? View.VISIBLE : View.GONE);

    buttonServices.setVisibility(getResources().getBoolean(R.bool.showServices) ? View.VISIBLE : View.GONE);

    buttonSaloons.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectSaloon();
      }
    });

    // The order, social media and news buttons have no visibility switch and are looked up only to
    // attach listeners.
    view.findViewById(R.id.buttonOrder).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startNewOrder();
      }
    });

    buttonShop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showShop();
      }
    });

    buttonServices.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showServices();
      }
    });

    view.findViewById(R.id.buttonSocialMedia).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showSocialMediaLinks();
      }
    });

    view.findViewById(R.id.buttonNews).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showNews();
      }
    });

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Closes a soft keyboard left open by a screen the user came back from.
    hideKeyboard();

    AnalyticsManager.getInstance().setScreenName("Home");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unsubscribes pending requests so late replies no longer reach this fragment.
    subscriptions.clear();
  }

  public void selectSaloon() {
    // A null back-stack name makes MainActivity's Back pop only this entry.
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
        .replace(R.id.container, new SelectSalonFragment(), SelectSalonFragment.class.toString())
        .addToBackStack(null)
        .commit();
  }

  /**
   * Picks the first screen of the order flow by checking stored state in this order: salon chosen,
   * logged in, customer blocked, open appointments, else a new order. For example, a stored
   * session that is not blocked and has order_count 2 opens ActiveAppointmentsFragment.
   */
  public void startNewOrder() {

    UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);

    if (!selectedSaloonSetting.isSet()) {
      // Entries named CONSTRAINTS_TAG make Back in MainActivity pop the whole stack, so leaving
      // this screen returns straight to home.
      getFragmentManager()
          .beginTransaction()
          .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
          .replace(R.id.container, new SelectSalonFragment())
          .addToBackStack(MainActivity.CONSTRAINTS_TAG)
          .commit();
    } else if (!sessionSetting.isSet()) {
      getFragmentManager()
          .beginTransaction()
          .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
          .replace(R.id.container, new LoginFragment())
          .addToBackStack(MainActivity.CONSTRAINTS_TAG)
          .commit();
    } else if (session.isCustomerBlocked) {
      // A blocked customer sees the block notice instead of any order screen.
      getFragmentManager().beginTransaction()
          .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
          .replace(R.id.container, new BlockedCustomerFragment())
          .addToBackStack(null)
          .commit();
    } else if (session.order_count > 0) {
      // A positive order_count shows the open appointments before a new order can be started.
      getFragmentManager().beginTransaction()
          .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
          .replace(R.id.container, new ActiveAppointmentsFragment())
          .addToBackStack(null)
          .commit();
    } else {
      // The name order is neither of MainActivity's two tags, so Back pops this entry on its own.
      getFragmentManager().beginTransaction()
          .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
          .replace(R.id.container, new OrderBaseFragment())
          .addToBackStack("order")
          .commit();
    }
  }

  public void showShop() {
    // Asks the backend for the shop link and opens the first returned URL in a web view; nothing
    // changes on screen until the reply arrives.
    subscriptions.add(backend.loadLinks(MibetixServiceController.SHOP_LINK).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ListResponse<Link>>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // A failed request is only logged; unlike an unsuccessful reply, it shows no dialog.
        Timber.e(e, "showShop");
      }

      @Override
      public void onNext(ListResponse<Link> result) {
        // A success with no links also takes the dialog path and shows whatever message the reply
        // carries.
        if (result.isSuccess() && result.childNodes.size() > 0) {
          String url = result.childNodes.get(0).url;
          getFragmentManager().beginTransaction()
              .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
              .replace(R.id.container, WebViewFragment.newInstance(url)).addToBackStack(null).commit();
        } else {
          AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
          dialog.setMessage(result.message).setTitle(R.string.network_error_title);
          dialog.show();
        }
      }
    }));
  }

  public void showSocialMediaLinks() {
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
        .replace(R.id.container, new SocialMediaFragment()).addToBackStack(null).commit();
  }

  public void showServices() {
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
        .replace(R.id.container, new ServicesFragment()).addToBackStack(null).commit();
  }

  public void showNews() {
    showNews(null);
  }

  /**
   * Both showNews() and the news_page_id launch path come here; a null id opens the pager without
   * a particular page.
   */
  private void showNews(String newsPageId) {
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
        .replace(R.id.container, NewsPagerFragment.instance(newsPageId, false)).addToBackStack(null).commit();
  }

  private void hideKeyboard() {
    // Only a focused view supplies the window token needed to close the keyboard; without focus
    // nothing is done.
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

}
