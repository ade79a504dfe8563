// Stand-in for RxJava 2's Schedulers under its obfuscated name.
package a.a.h;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    /** Schedulers.io() */
    public static Scheduler a() {
        return Schedulers.io();
    }
}
