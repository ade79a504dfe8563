// Stand-in for RxJava 2's Disposable under its obfuscated name.
package a.a.b;

public interface b_2 extends io.reactivex.disposables.Disposable {
}
