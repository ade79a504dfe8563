// Stand-in for Glide (com.bumptech.glide.Glide, obfuscated; not on Maven Central under this name): with(context) under its short name.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
