/*
 * Loads the news list from the backend and shows it as swipeable pages with a dot indicator. The
 * factory stores an optional page id and a beacon-only flag in the arguments. onCreateView starts
 * the load; a successful response filters the entries by that flag, builds the adapter and, if a
 * page id was given, jumps to the matching page. An unsuccessful response shows its message and
 * pops the back stack, while a failed call shows a network error.
 */
package de.mibetix.reservation.news;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.ListResponse;
import de.mibetix.reservation.api.model.NewsEntry;
import de.mibetix.reservation.utils.FixedViewPager;
import de.mibetix.reservation.utils.Strings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsPagerFragment extends Fragment {

    @Inject
    MibetixServiceController backend;

    FixedViewPager newsPager;
    CircleIndicator newsPagerIndicator;
    FrameLayout pagerWrapper;
    ProgressBar progress;
    /**
     * Holds the running load so onDestroyView can cancel it. clear, unlike unsubscribe, leaves the
     * composite usable, which matters because the same final field serves every view this fragment
     * creates.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * A null or empty page id is not stored, so no page is preselected. beacon_only is always
     * stored, so fragments made here always filter: true keeps only beacon entries, false only the
     * others.
     */
    public static NewsPagerFragment instance(String newsPageId, boolean beaconOnly) {
        NewsPagerFragment newsPagerFragment = new NewsPagerFragment();
        Bundle args = new Bundle();
        if (!Strings.isNullOrEmpty(newsPageId)) {
            args.putString("news_page_id", newsPageId);
        }
        args.putBoolean("beacon_only", beaconOnly);
        newsPagerFragment.setArguments(args);
        return newsPagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReservationApp.get(getActivity()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_pager, container, false);
        newsPager = (FixedViewPager) view.findViewById(R.id.newsPager);
        newsPagerIndicator = (CircleIndicator) view.findViewById(R.id.newsPagerIndicator);
        pagerWrapper = (FrameLayout) view.findViewById(R.id.pagerWrapper);
        progress = (ProgressBar) view.findViewById(R.id.progress);

        // News is loaded each time the view is created and released when it goes. A failed call
        // hides the progress bar and shows the network error; completion is ignored.
        subscriptions.add(backend.loadNews()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListResponse<NewsEntry>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.GONE);
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.network_error_title)
                                .setMessage(R.string.network_error_message)
                                .show();
                    }

                    @Override
                    public void onNext(ListResponse<NewsEntry> listResponse) {
                        if (listResponse.isSuccess()) {
                            progress.setVisibility(View.GONE);
                            pagerWrapper.setVisibility(View.VISIBLE);
                            List<NewsEntry> newsEntries = new ArrayList<>();
                            // Without the flag in the arguments every entry is kept. With it, an
                            // entry goes in only when its beacon status matches the flag; for
                            // example, flag true with entries A (beacon) and B (not beacon) keeps
                            // only A.
                            if (getArguments() != null && getArguments().containsKey("beacon_only")) {
                                boolean beaconOnly = getArguments().getBoolean("beacon_only");
                                for (NewsEntry entry : listResponse.childNodes) {
                                    if (beaconOnly && entry.isBeaconEntry()) {
                                        newsEntries.add(entry);
                                    } else if (!beaconOnly && !entry.isBeaconEntry()) {
                                        newsEntries.add(entry);
                                    }
                                }
                            } else {
                                newsEntries.addAll(listResponse.childNodes);
                            }
                            // Pages are added to this fragment's own fragment manager; before API 17
                            // there is only the activity's.
                            ScreenSlidePagerAdapter screenSlidePagerAdapter = new ScreenSlidePagerAdapter(
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? getChildFragmentManager() : getFragmentManager(), newsEntries);
                            newsPager.setAdapter(screenSlidePagerAdapter);
                            newsPager.setPageIndicator(newsPagerIndicator);
                            // Page ids are compared as strings against the entry id turned to
                            // text, so "12" matches id 12. The first match wins, and no match
                            // leaves the current item unchanged. getItem builds a new fragment for
                            // each position just to read its entry.
                            if (getArguments() != null && getArguments().containsKey("news_page_id")) {
                                String newsPageId = getArguments().getString("news_page_id");
                                int numOfNewsEntries = screenSlidePagerAdapter.getCount();
                                for (int i = 0; i < numOfNewsEntries; ++i) {
                                    if (String.valueOf(screenSlidePagerAdapter.getItem(i).getEntry().id).equals(newsPageId)) {
                                        newsPager.setCurrentItem(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // The server refused the request: its message is shown and this
                            // fragment leaves by popping the back stack.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(listResponse.message)
                                    .setTitle(R.string.network_error_title);
                            builder.show();
                            getFragmentManager().popBackStack();
                        }
                    }
                }));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending load so its callbacks never touch views that are gone.
        subscriptions.clear();
    }

    /**
     * Makes one page fragment per entry on demand; FragmentStatePagerAdapter saves the state of
     * pages out of view and lets their fragments go.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        private List<NewsEntry> newsEntries;

        public ScreenSlidePagerAdapter(FragmentManager fm, List<NewsEntry> newsEntries) {
            super(fm);
            this.newsEntries = newsEntries;
        }

        @Override
        public NewsFragment getItem(int position) {
            // Each call returns a new fragment built from the entry at that position.
            return NewsFragment.newInstance(newsEntries.get(position));
        }

        @Override
        public int getCount() {
            return newsEntries.size();
        }
    }
}
