/*
 * Shows one news entry as an image, a title and a body. The entry travels as JSON in the fragment
 * arguments, so it can be rebuilt in onCreate after the system recreates the fragment. onCreate
 * must run before onCreateView, which reads the entry and the injected Picasso to fill the three
 * views.
 */
package de.mibetix.reservation.news;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.model.NewsEntry;

import javax.inject.Inject;

public class NewsFragment extends Fragment {

    /**
     * Argument key under which the entry is kept as Gson JSON.
     */
    private static final String ARG_NEWS_ENTRY = "news_entry";

    @Inject
    Picasso picasso;

    private NewsEntry entry;

    ImageView newsImage;
    TextView newsTitle;
    TextView newsBody;

    /**
     * Stores the entry both in the field and, serialised with Gson, in the arguments. The field
     * makes getEntry work at once, before onCreate has run; the pager relies on that to match page
     * ids.
     */
    public static NewsFragment newInstance(NewsEntry entry) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        fragment.entry = entry;
        args.putString(ARG_NEWS_ENTRY, new Gson().toJson(entry));
        fragment.setArguments(args);
        return fragment;
    }

    public NewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReservationApp.get(getActivity()).getComponent().inject(this);
        // Replaces the field with a fresh copy parsed from the arguments; with no arguments the
        // field set by newInstance is kept.
        if (getArguments() != null) {
            entry = new Gson().fromJson(getArguments().getString(ARG_NEWS_ENTRY), NewsEntry.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        newsImage = (ImageView) view.findViewById(R.id.newsImage);
        newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        newsBody = (TextView) view.findViewById(R.id.newsBody);

        // An image is loaded only when hasImage is positive. Without an explicit imageUrl the URL
        // is built from the backend base and the entry id, so base B and id 7 give
        // B/service?newsimg=7.
        if (entry.hasImage > 0) {
            String url = entry.imageUrl;
            if (url == null) {
                url = String.format("%s/service?newsimg=%d", getString(R.string.backend_url), entry.id);
            }
            picasso.load(Uri.parse(url)).into(newsImage);
        }
        newsTitle.setText(entry.subject);
        // The body carries line breaks as the "&#10;" entity; they become real newlines for the
        // TextView.
        newsBody.setText(entry.body.replace("&#10;", "\n"));

        return view;
    }

    /**
     * Gives the entry shown by this fragment; the pager reads its id to find a page.
     */
    public NewsEntry getEntry() {
        return entry;
    }
}
