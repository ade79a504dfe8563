// Stand-in for RxJava 2's Observable under its obfuscated name: wraps a real io.reactivex.Observable.
package a.a;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public class e_2<T> {
    private final Observable<T> observable;

    public e_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** subscribeOn */
    public e_2<T> b(Scheduler scheduler) {
        return new e_2<>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public e_2<T> a(Scheduler scheduler) {
        return new e_2<>(observable.observeOn(scheduler));
    }

    /** subscribeWith */
    public <E extends Observer<? super T>> E c(E observer) {
        return observable.subscribeWith(observer);
    }
}
