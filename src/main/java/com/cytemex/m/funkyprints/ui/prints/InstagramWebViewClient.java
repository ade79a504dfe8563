/*
 * Watches the Instagram sign-in page for its redirect to localhost. A redirect carrying an access
 * token stores the token on PrintsActivity, marks Instagram as selected and refreshes the source
 * list. Load errors swap the web view for the error view, and a finished page notifies the
 * fragment.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytemex.m.funkyprints.R;

final class InstagramWebViewClient extends WebViewClient {
    final InstagramFragment fragment;
    InstagramWebViewClient(InstagramFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any other URL loads normally, and so does the redirect once the fragment has no
        // activity.
        if(url.startsWith("https://localhost/")  && fragment.getActivity() != null)
        {
            // A refused sign-in comes back with an error in place of the token: nothing is selected
            // and the sign-in page stays.
            if (!url.startsWith("https://localhost/#access_token="))
                return true;
            PrintsActivity printsActivity = (PrintsActivity) fragment.getActivity();
            printsActivity.instagramToken = url.replace("https://localhost/#access_token=", "");
            printsActivity.instagramSelected = true;
            printsActivity.refreshSourceVisibility();
            return true;
        }
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.fragment.rootView.findViewById(R.id.web_view).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.internet_error).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.fragment.onPageLoaded();
    }

}
