package com.cytemex.m.funkyprints.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;

import com.cytemex.m.funkyprints.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class ImageUtils {

    /**
     * Downloads a bitmap from a target URL.
     *
     * @param imageUrl The URL of the bitmap
     * @return A new Bitmap
     */
    public static Bitmap downloadBitmap(String imageUrl) {
        Bitmap bitmap = null;

        try {
            HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(imageUrl).openConnection());
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactoryInstrumentation.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return bitmap;
        }

        return bitmap;
    }


    /**
     * Loads a bitmap directly from an File URL.
     *
     * @param imagePath The Image file's Path
     * @return A new Bitmap
     */
    public static Bitmap loadBitmap(String imagePath) {
        Bitmap bitmap = null;
        try (FileInputStream input = new FileInputStream(new File(imagePath))) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactoryInstrumentation.decodeStream(input, null, options);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Converts Display Density Independent Pixels to simple Pixels.
     *
     * @param context Context used to read the display density
     * @param dp The value in density independent pixels
     * @return Scaled pixels.
     */
    public static float dpToPixels(final Context context, final int dp) {
        float scale = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return dp * scale;
    }

    /**
     * Saves an image from Bitmap to a subfolder of the Phone's Pictures folder.
     *
     * @param bitmapImage The Bitmap to Save
     * @param ctx The Application's Context
     * @param format The Image format
     * @return The path to the saved Image, or null when the file can not be written
     */
    public static String saveBitmap(Bitmap bitmapImage, Context ctx, Bitmap.CompressFormat format){

        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath().toString() + "/" + ctx.getString(R.string.user_images_in_media_folder_under);
        File myDir = new File(root);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String fname = UUID.randomUUID().toString().replace("-", "") + (format == Bitmap.CompressFormat.PNG ? ".png"
                : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp");
        String imagePath = root + "/" + fname;
        File file = new File (imagePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        bitmapImage.compress(format, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * Deletes a directory and its contents recursively.
     *
     * @param fileOrDirectory The File object to delete
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            String[] children = fileOrDirectory.list();
            if (children != null) {
                for (String child : children) {
                    deleteRecursively(new File(fileOrDirectory, child));
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Opens a File Path as a Bitmap, downsampled by a power of two when it is larger than 2000 pixels.
     * @param imagePath The Path of the File to Open
     * @return A Scaled Bitmap
     */
    public static Bitmap decodeSampledBitmap(String imagePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(imagePath, options);

        final int REQUIRED_SIZE = 2000;
        int scale = 1;
        // Find the correct scale value. It should be the power of 2.

        int height_tmp = options.outHeight, width_tmp = options.outWidth;
        if (height_tmp > REQUIRED_SIZE || width_tmp > REQUIRED_SIZE){
            while (true) {
                if (height_tmp/2 / scale < REQUIRED_SIZE || width_tmp/2 / scale < REQUIRED_SIZE) { // If half is < REQUIRED_SIZE, we found our size.
                    break;
                }
                scale *= 2;
            }
        }

        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        return BitmapFactoryInstrumentation.decodeFile(imagePath, options);
    }

    /**
     * Shows a Warning dialog.
     *
     * @param ctx The Application's Context
     * @param msg The message to display in the dialog
     */
    public static void showWarningDialog(Context ctx,  String msg){
        new AlertDialog.Builder(ctx, R.style.DialogTheme).setTitle(R.string.Warning).setMessage(msg).setNegativeButton("Ok", null).show();
    }

    /**
     * Scales a bitmap to fit inside a max width/height keeping its ratio.
     *
     * @param bitmap The bitmap to scale
     * @param maxWidth The max dimension to allow along the horizontal axis
     * @param maxHeight The max dimension to allow along the vertical axis
     * @return A scaled Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            if (width <= maxWidth && height <= maxHeight)
                return bitmap;

            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
            return bitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Converts EXIF orientation values into rotation degrees.
     *
     * @param exifOrientation The rotation from the file's EXIF property.
     * @return The rotation in degrees.
     */
    public static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }
        return 0;
    }

}
