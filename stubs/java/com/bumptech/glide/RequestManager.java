// Stand-in for Glide's RequestManager (the real Glide needs the real Android Support Library): load(String) and load(Uri).
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** A file path or an http(s) URL. */
    public RequestBuilder load(String source) {
        return new RequestBuilder(context, source == null ? null : source.contains("://") ? Uri.parse(source) : Uri.fromFile(new File(source)));
    }

    /** A content://, file:// or http(s) Uri. */
    public RequestBuilder load(Uri source) {
        return new RequestBuilder(context, source);
    }
}
