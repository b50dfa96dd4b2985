package de.mibetix.reservation.utils;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.mibetix.reservation.R;

/**
 * Shows the page behind the given url in a web view
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * The url travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links are followed inside the web view instead of handing them to the browser.
        webView.setWebViewClient(new WebViewClient());
        // Arguments are set only by newInstance; a fragment created another way has none here.
        webView.loadUrl(getArguments().getString(ARG_URL));

        return view;
    }
}
