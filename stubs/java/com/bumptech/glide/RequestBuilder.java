// Stand-in for Glide's RequestBuilder (the real Glide needs the real Android Support Library): into(ImageView) decodes local images at once and http(s) ones on a background thread, downsampled to at most 1024 px.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder {
    /**
     * Glide sizes images to the target view by default; this stub only caps the longest side at
     * this many pixels.
     */
    private static final int MAX_SIZE = 1024;
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    /** The latest request per view, so a slow download never replaces a newer image. */
    private static final Map<ImageView, Object> LATEST = new WeakHashMap<>();

    private final Context context;
    private final Uri source;
    private final Object token = new Object();

    RequestBuilder(Context context, Uri source) {
        this.context = context;
        this.source = source;
    }

    /** A failed load leaves the view as it was. */
    public void into(ImageView view) {
        // Glide throws on a null view; here a null view or source does nothing.
        if (source == null || view == null) return;
        LATEST.put(view, token);
        String scheme = source.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Handler main = new Handler(Looper.getMainLooper());
            NETWORK.execute(() -> {
                Bitmap bitmap;
                try (InputStream in = new URL(source.toString()).openStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    byte[] data = bytes.toByteArray();
                    BitmapFactory.Options options = bounds();
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, scaled(options));
                } catch (IOException | RuntimeException e) {
                    return;
                }
                if (bitmap != null) main.post(() -> show(view, bitmap));
            });
            return;
        }
        // Glide decodes off the main thread and caches results; here a non-http source is decoded
        // on the calling thread, uncached, and opened twice.
        try {
            BitmapFactory.Options options = bounds();
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                show(view, BitmapFactory.decodeStream(in, null, scaled(options)));
            }
        } catch (IOException | RuntimeException e) {
            // not readable: the view keeps what it shows
        }
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (bitmap != null && LATEST.get(view) == token) view.setImageBitmap(bitmap);
    }

    private static BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    private static BitmapFactory.Options scaled(BitmapFactory.Options bounds) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int largest = Math.max(bounds.outWidth, bounds.outHeight);
        options.inSampleSize = 1;
        while (largest / options.inSampleSize > MAX_SIZE) options.inSampleSize *= 2;
        return options;
    }
}
