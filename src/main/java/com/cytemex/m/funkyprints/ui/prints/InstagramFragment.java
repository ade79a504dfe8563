/*
 * Opens Instagram's authorize page with response_type=token in a WebView, so the token arrives in
 * the redirect that InstagramWebViewClient watches for. The base URL is read from the app
 * manifest's meta-data. The client calls onPageLoaded to hide the progress indicator.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cytemex.m.funkyprints.R;

/**
 * Instagram login for PrintsActivity's Instagram tab: a WebView on Instagram's implicit-grant page;
 * InstagramWebViewClient catches the redirect to https://localhost/#access_token=...
 */
public class InstagramFragment extends Fragment {
    /**
     * Kept so that onPageLoaded can reach the progress view after onCreateView has run.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_instagram, container, false);
        WebView webView = rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new InstagramWebViewClient(this));
        // The authorize URL is built from endPoint, the client id string resource and the
        // URL-encoded localhost redirect URI.
        webView.loadUrl(endPoint(getActivity()) + "oauth/authorize/?client_id=" + getString(R.string.prints_instagram_client_id)
                + "&redirect_uri=" + Uri.encode("https://localhost/") + "&response_type=token");
        return rootView;
    }

    void onPageLoaded() {
        rootView.findViewById(R.id.prints_instagram_progress).setVisibility(View.GONE);
    }

    /** Instagram's base URL: the manifest meta-data InstagramEndPoint. */
    static String endPoint(Context context) {
        // Reads the InstagramEndPoint string from this app's own meta-data. The checked lookup
        // exception is rethrown unchecked, so callers need no try block.
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("InstagramEndPoint");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
