// Stand-in for Butter Knife's DebouncingOnClickListener (used by the app's generated _ViewBinding classes): runs a() for the first click and ignores further clicks until the main looper's next turn.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean enabled = true;
    private static Handler handler;

    @Override
    public final void onClick(View v) {
        if (!enabled) return;
        enabled = false;
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(() -> enabled = true);
        a();
    }

    /** doClick */
    public abstract void a();
}
