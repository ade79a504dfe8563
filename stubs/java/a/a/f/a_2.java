// Stand-in for RxJava 2's DisposableObserver under its obfuscated name: forwards the real callbacks to a_, a and d_.
package a.a.f;

import io.reactivex.observers.DisposableObserver;

public abstract class a_2<T> extends DisposableObserver<T> implements a.a.b.b_2 {
    public abstract void a_(T value);

    public abstract void a(Throwable error);

    public abstract void d_();

    @Override
    public void onNext(T value) {
        a_(value);
    }

    @Override
    public void onError(Throwable error) {
        a(error);
    }

    @Override
    public void onComplete() {
        d_();
    }
}
