// Stand-in for Butter Knife's DebouncingOnClickListener (used by the app's generated _ViewBinding classes): runs doClick for the first click and ignores further clicks until the main looper's next turn. Unlike the real one, whose single static flag a looper post dropped between tests would leave off, each listener debounces on its own.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private boolean enabled = true;

    @Override
    public final void onClick(View v) {
        if (!enabled) return;
        enabled = false;
        new Handler(Looper.getMainLooper()).post(() -> enabled = true);
        doClick(v);
    }

    public abstract void doClick(View v);
}
