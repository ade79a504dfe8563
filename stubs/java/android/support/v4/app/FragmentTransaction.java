// Stand-in for the Android Support Library's FragmentTransaction (the real AARs need their own resources, which this build does not link): its operations run when the main looper gets to the commit.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        ops.add(() -> manager.add(fragment, containerViewId));
        return this;
    }

    public int commit() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable op : ops) op.run();
        });
        return -1;
    }
}
