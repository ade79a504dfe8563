// Stand-in for Glide's RequestManager (the app never names it): load(String) and load(Uri) under the short name a.
package com.a.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** load: a file path or an http(s) URL. */
    public RequestBuilder a(String source) {
        return new RequestBuilder(context, source == null ? null : source.contains("://") ? Uri.parse(source) : Uri.fromFile(new File(source)));
    }

    /** load: a content://, file:// or http(s) Uri. */
    public RequestBuilder a(Uri source) {
        return new RequestBuilder(context, source);
    }
}
