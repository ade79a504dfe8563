// Stand-in for Glide (com.bumptech.glide.Glide, obfuscated; not on Maven Central under this name): with(context) under its short name.
package com.a.a;

import android.content.Context;

public final class c_2 {
    /** with(context) */
    public static RequestManager b(Context context) {
        return new RequestManager(context);
    }
}
