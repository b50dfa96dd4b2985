/*
 * Lists social media links as logos. onCreateView subscribes to backend.loadLinks for the social
 * link type, and on success binds the links to a SocialMediaListAdapter and makes a tap open that
 * link's URL through ACTION_VIEW. Both backend and Picasso are injected in onCreate, before
 * onCreateView uses them. A failed load hides the spinner and shows a dialog, while an
 * unsuccessful response shows the server message and leaves the screen. The subscription is
 * cleared in onDestroyView, so results stop arriving once the view is torn down.
 */
package de.mibetix.reservation.social_media;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.Link;
import de.mibetix.reservation.api.model.ListResponse;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class SocialMediaFragment extends Fragment {

   @Inject
   MibetixServiceController backend;

   /**
    * Image loader handed to the adapter to fetch each link's logo.
    */
   @Inject
   Picasso picasso;

   TextView headerTitle;

   ListView socialMediaList;

   ProgressBar progress;

   private final CompositeSubscription subscriptions = new CompositeSubscription();

   public SocialMediaFragment() {
      // Required empty public constructor
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ReservationApp.get(getActivity()).getComponent().inject(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_social_media, container, false);

      this.headerTitle = (TextView) v.findViewById(R.id.headerTitle);
      this.socialMediaList = (ListView) v.findViewById(R.id.socialMediaList);
      this.progress = (ProgressBar) v.findViewById(R.id.progress);

      this.headerTitle.setVisibility(View.GONE);

      // Results are moved to the main thread because every callback changes views, and a new load
      // starts each time the view is created again.
      subscriptions.add(this.backend.loadLinks(MibetixServiceController.SOCIAL_LINK)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<ListResponse<Link>>() {
                 @Override
                 public void onCompleted() {

                 }

                 @Override
                 public void onError(Throwable e) {
                    Timber.e(e, "loadSocialLinks");
                    progress.setVisibility(View.GONE);
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.network_error_title)
                            .setMessage(R.string.network_error_message)
                            .show();
                 }

                 @Override
                 public void onNext(ListResponse<Link> response) {
                    if (response.isSuccess()) {
                       progress.setVisibility(View.GONE);
                       socialMediaList.setVisibility(View.VISIBLE);
                       // Declared final so the click listener below can read items from this same
                       // adapter.
                       final SocialMediaListAdapter adapter = new SocialMediaListAdapter(response.childNodes, picasso);
                       socialMediaList.setAdapter(adapter);
                       socialMediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                          @Override
                          public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                             // The tapped position indexes the adapter directly because no header
                             // rows are added to this ListView, and the URL string is parsed as it
                             // is and passed to ACTION_VIEW.
                             Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getItem(position).url));
                             startActivity(browserIntent);
                          }
                       });
                    } else {
                       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                       builder.setMessage(response.message)
                               .setTitle(R.string.network_error_title);

                       builder.show();
                       // Leaves this screen after the dialog with the server message has been
                       // shown.
                       getFragmentManager().popBackStack();
                    }
                 }
              }));

      return v;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Unsubscribes the load so a late result no longer reaches the old views; the container
      // stays usable for the next onCreateView.
      subscriptions.clear();
   }

}
