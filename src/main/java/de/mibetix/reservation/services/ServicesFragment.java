/*
 * Shows the price list as an expandable list. onCreateView inflates the layout, hides the header
 * title and subscribes to backend.loadPriceList, and the result either fills the list through a
 * PriceListAdapter or shows an error dialog. The backend is injected in onCreate, which must run
 * before onCreateView reads it. While the fragment is resumed, it listens for layout passes and
 * places the expand indicator near the list's right edge. The subscription is held in a
 * CompositeSubscription that is cleared in onDestroyView.
 */
package de.mibetix.reservation.services;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.PriceListResponse;
import de.mibetix.reservation.utils.AnalyticsManager;
import de.mibetix.reservation.utils.Screen;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ServicesFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

   /**
    * Filled by the app component in onCreate and null before that.
    */
   @Inject
   MibetixServiceController backend;

   TextView headerTitle;

   TextView taxInfo;

   ExpandableListView servicesList;

   ProgressBar progress;

   /**
    * clear() unsubscribes the held load but leaves the container usable, so the next onCreateView
    * can add a new one.
    */
   private final CompositeSubscription subscriptions = new CompositeSubscription();

   public ServicesFragment() {
      // Required empty public constructor
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Injection has to happen here because onCreateView uses backend straight away.
      ReservationApp.get(getActivity()).getComponent().inject(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_services, container, false);

      this.headerTitle = (TextView) v.findViewById(R.id.headerTitle);
      this.taxInfo = (TextView) v.findViewById(R.id.taxInfo);
      this.servicesList = (ExpandableListView) v.findViewById(R.id.servicesList);
      this.progress = (ProgressBar) v.findViewById(R.id.progress);

      // Hidden on this screen, and nothing in this class shows it again.
      this.headerTitle.setVisibility(View.GONE);

      // A load starts on every onCreateView and is released in onDestroyView. Results are
      // observed on the main thread because onNext changes views.
      subscriptions.add(this.backend.loadPriceList()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<PriceListResponse>() {
                 @Override
                 public void onCompleted() {

                 }

                 @Override
                 public void onError(Throwable e) {
                    // A failed load hides only the spinner and leaves the list untouched, and the
                    // fragment stays on screen, unlike the unsuccessful-response path below.
                    Timber.e(e, "loadPricelist");
                    progress.setVisibility(View.GONE);
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.network_error_title)
                            .setMessage(R.string.network_error_message)
                            .show();
                 }

                 @Override
                 public void onNext(PriceListResponse response) {
                    // A response that arrives but reports failure shows the server's message and
                    // then pops the back stack to leave this screen.
                    if (response.isSuccess()) {
                       progress.setVisibility(View.GONE);
                       servicesList.setVisibility(View.VISIBLE);
                       // price2Title goes in as the adapter's main caption and price1Title as the
                       // additional one, matching the adapter showing price2 in orderPrice and
                       // price in orderPriceAdditional.
                       PriceListAdapter adapter = new PriceListAdapter(response.childNodes, response.price2Title, response.price1Title);
                       servicesList.setAdapter(adapter);
                       taxInfo.setText(response.taxInfo);
                    } else {
                       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                       builder.setMessage(response.message)
                               .setTitle(R.string.network_error_title);

                       builder.show();
                       getFragmentManager().popBackStack();
                    }
                 }
              }));

      return v;
   }

   @Override
   public void onResume() {
      super.onResume();
      // The listener is added here and removed in onPause, so it runs only while the fragment is
      // resumed; it fires on every layout pass, not just once.
      servicesList.getViewTreeObserver().addOnGlobalLayoutListener(this);

      AnalyticsManager.getInstance().setScreenName("Services");

   }

   @Override
   public void onPause() {
      super.onPause();
      servicesList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      subscriptions.clear();
   }

   @Override
   public void onGlobalLayout() {
      // Before API 18 only absolute bounds are available, and newer versions use the relative
      // call, which follows layout direction. Either way the indicator spans from 40dp to 16dp
      // left of the list's right edge; e.g. with getRight() at 1080 and the two sizes converting
      // to 120 and 48 pixels, the bounds are 960 to 1032.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
         this.servicesList.setIndicatorBounds(this.servicesList.getRight() - Screen.dp2px(getActivity(), 40),
                 this.servicesList.getRight() - Screen.dp2px(getActivity(), 16));
      } else {
         this.servicesList.setIndicatorBoundsRelative(this.servicesList.getRight() - Screen.dp2px(getActivity(), 40),
                 this.servicesList.getRight() - Screen.dp2px(getActivity(), 16));
      }

   }
}
