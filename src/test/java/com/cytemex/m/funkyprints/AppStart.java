/*
 * Launches HomeActivity against the PrintServiceStandIn server from AppTest and waits until the
 * app has stored PRODUCT_INFO_JSON in its default shared preferences. It then prints every
 * visible, non-empty text on screen, depth first. Finally it draws the window's decor view into a
 * bitmap and saves it as a PNG. Native graphics mode makes that drawing render real pixels.
 */
package com.cytemex.m.funkyprints;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytemex.m.funkyprints.ui.home.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (README, "Start"): a stand-in print service, then HomeActivity under Robolectric;
 * prints the texts on screen and saves target/screenshots/home.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Print service stand-in at " + server.baseUrl());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // await runs the main looper until the key exists, failing after its 10 s limit.
        await(() -> PreferenceManager.getDefaultSharedPreferences(home).contains("PRODUCT_INFO_JSON"));
        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/home.png");
        // Parent folders are created first, since FileOutputStream does not create them.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree in child order; a view that is not VISIBLE is skipped together with all
     * its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
