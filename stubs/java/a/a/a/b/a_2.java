// Stand-in for RxAndroid's AndroidSchedulers (not served) under its obfuscated name: runs work on the main Looper.
package a.a.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private static final Scheduler MAIN = Schedulers.from(r -> new Handler(Looper.getMainLooper()).post(r));

    /** AndroidSchedulers.mainThread() */
    public static Scheduler a() {
        return MAIN;
    }
}
