/*
 * Reads the ratio, the photo path and a list position from the intent. The photo is loaded on a
 * new thread, and the result comes back to the UI thread in onPhotoLoaded. Two global-layout
 * listeners are then attached. handleGlobalLayout does nothing until onPhotoLayoutChanged has set
 * sized, and after that it scales the photo to cover the frame at each new size. onClickSave maps
 * the gesture view's zoom and offsets back to photo pixels, paints that region onto a white
 * bitmap, saves it as PNG and returns its path with the unchanged position.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.SynoRo.HacerGestoV3.HacerGestoV3;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops one photo to a print size's aspect ratio: the frame (photoView) gets that ratio, the photo
 * is dragged and pinched inside it, and the framed part is saved as a new image.
 */
public class ActivityPhotoOperation extends AppCompatActivity {
    HacerGestoV3 photoView;
    /**
     * The frame's width and height ratio. The intent supplies them, defaulting to 1:1, and
     * onPhotoLoaded may swap them.
     */
    int widthRatio;
    int heightRatio;
    Bitmap photo;
    // Frame pixels per photo pixel before any pinch: the photo first just covers the frame.
    float fit;
    /**
     * Set by onPhotoLayoutChanged. Until then, handleGlobalLayout ignores layout passes.
     */
    boolean sized;
    /**
     * The last fitted frame size, so a layout pass at the same size does not rescale. A
     * fittedWidth of 0 means nothing has been fitted yet. position is only echoed back in the
     * result.
     */
    private int fittedWidth, fittedHeight, position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_operation);
        getSupportActionBar().setTitle(getString(R.string.order_title_crop));
        photoView = findViewById(R.id.order_photo_view);
        widthRatio = getIntent().getIntExtra("WidthRatio", 1);
        heightRatio = getIntent().getIntExtra("HeightRatio", 1);
        position = getIntent().getIntExtra("Position", 0);
        final String path = getIntent().getStringExtra("Path");
        final Context context = getApplicationContext();
        // Loading may download or read a file, so it runs on a new thread and hands the bitmap
        // back through runOnUiThread.
        new Thread(() -> {
            Bitmap bitmap = loadPhoto(context, path);
            runOnUiThread(() -> onPhotoLoaded(bitmap));
        }).start();
    }

    static Bitmap loadPhoto(Context context, String path) {
        // http and https paths are downloaded. content: URIs are decoded from the content resolver
        // with no EXIF rotation, and an IOException there returns null.
        if (path.startsWith("http")) return ImageUtils.downloadBitmap(path);
        if (path.startsWith("content:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        // A file: URI is reduced to its path, and anything else is taken as a plain path.
        String file = path.startsWith("file:") ? Uri.parse(path).getPath() : path;
        Bitmap bitmap = ImageUtils.loadBitmap(file);
        try {
            // Only files get EXIF rotation. If exifToDegrees gives 90, the bitmap is redrawn
            // turned 90 degrees with filtering. A missing tag counts as normal, and unreadable
            // EXIF keeps the bitmap as it was loaded.
            int degrees = ImageUtils.exifToDegrees(new ExifInterface(file)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            if (bitmap != null && degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (IOException ignored) {
        }
        return bitmap;
    }

    void onPhotoLoaded(Bitmap bitmap) {
        // The user may have left while the photo was loading.
        if (isFinishing()) return;
        if (bitmap == null) {
            ImageUtils.showWarningDialog(this, getString(R.string.order_photo_unreadable));
            return;
        }
        photo = bitmap;
        // The print takes the photo's orientation.
        if ((photo.getWidth() > photo.getHeight()) != (widthRatio > heightRatio) && photo.getWidth() != photo.getHeight()) {
            int swap = widthRatio;
            widthRatio = heightRatio;
            heightRatio = swap;
        }
        // The listeners are added only once a photo exists, because handleGlobalLayout reads its
        // size.
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ActivityPhotoOperationSizeListener(this));
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ActivityPhotoOperationLayoutListener(this));
        // Forces a layout pass so the listeners run even if the view is already laid out.
        photoView.requestLayout();
    }

    void onPhotoLayoutChanged() {
        sized = true;
    }

    /** Once the frame has its ratio, and whenever its size changes, the photo is fitted to cover it. */
    void handleGlobalLayout() {
        int width = photoView.getWidth(), height = photoView.getHeight();
        // The fit waits until sized is set, the view has a width, and its height equals the layout
        // params' height. It is also skipped when this size has already been fitted.
        if (!sized || width == 0 || height != photoView.getLayoutParams().height
                || (width == fittedWidth && height == fittedHeight)) return;
        // The larger of the two scales covers the frame and crops the other axis. A 4000x3000
        // photo in a 600x900 frame gives max(0.15, 0.3) = 0.3, an image of 1200x900.
        fit = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
        photoView.setImage(Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * fit),
                Math.round(photo.getHeight() * fit), true));
        fittedWidth = width;
        fittedHeight = height;
    }

    public void onClickSave(View view) {
        // There is nothing to save before the first fit.
        if (fittedWidth == 0) return;
        // The framed part in photo pixels; what lies outside the photo stays white.
        float zoom = fit * photoView.getZoom();
        // The frame's centre, moved by the view's offsets, in screen pixels.
        float centreX = photoView.getWidth() / 2f + photoView.getOffsetX();
        float centreY = photoView.getHeight() / 2f + photoView.getOffsetY();
        // Frame size divided by zoom gives the framed area in photo pixels, never below 1x1. A
        // 600x900 frame at 0.6 gives 1000x1500.
        Bitmap crop = Bitmap.createBitmap(Math.max(1, Math.round(photoView.getWidth() / zoom)),
                Math.max(1, Math.round(photoView.getHeight() / zoom)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(crop);
        canvas.drawColor(Color.WHITE);
        // The photo is placed so its place in the crop matches the screen. With no offset, a
        // 4000x3000 photo is drawn at (500 - 2000, 750 - 1500) = (-1500, -750), which puts its
        // centre on the crop's centre.
        canvas.drawBitmap(photo, centreX / zoom - photo.getWidth() / 2f, centreY / zoom - photo.getHeight() / 2f, null);
        String saved = ImageUtils.saveBitmap(crop, this, Bitmap.CompressFormat.PNG);
        // A failed save gives RESULT_CANCELED, still carrying Position and a null Path.
        setResult(saved == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("Path", saved).putExtra("Position", position));
        finish();
    }

    public void onClickCancel(View view) {
        finish();
    }
}
