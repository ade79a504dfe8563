package com.cytemex.m.funkyprints.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BlurUtils {

    /**
     * Returns a blurred copy of an image, downscaled to 40% of its size.
     *
     * @param context Application's Context
     * @param bitmapToBlur The Bitmap to be blurred
     * @return The resulting Blurred Bitmap
     */
    public static Bitmap blur(Context context, Bitmap bitmapToBlur){
        final float BITMAP_SCALE = 0.4f;
        final float BLUR_RADIUS = 7.5f;

        int width = Math.round(bitmapToBlur.getWidth() * BITMAP_SCALE);
        int height = Math.round(bitmapToBlur.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmapToBlur, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        //Set the radius of the blur
        intrinsicBlur.setRadius(BLUR_RADIUS);

        //Perform the Renderscript
        intrinsicBlur.setInput(tmpIn);
        intrinsicBlur.forEach(tmpOut);

        //Copy the output to the blurred bitmap
        tmpOut.copyTo(outputBitmap);

        tmpIn.destroy();
        tmpOut.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
