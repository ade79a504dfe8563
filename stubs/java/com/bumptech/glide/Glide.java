// Stand-in for Glide (the real Glide needs the real Android Support Library): with(context).
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
