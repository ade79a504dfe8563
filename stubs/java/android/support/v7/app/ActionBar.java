// Stand-in for the Android Support Library's ActionBar (support AARs are not on Maven Central): a wrapper over the framework action bar.
package android.support.v7.app;

public class ActionBar {
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setElevation(float elevation) {
        bar.setElevation(elevation);
    }

    /** Shows the custom view slot. */
    public void a() {
        bar.setDisplayShowCustomEnabled(true);
    }

    /** Inflates the layout as the bar's custom view, in place of the title; its views are in the window. */
    public void a(int layoutResId) {
        bar.setCustomView(layoutResId);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
