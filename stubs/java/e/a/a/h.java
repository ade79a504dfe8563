// Stand-in for Retrofit's RxJava2CallAdapterFactory under its obfuscated name (e.n returns an io.reactivex.Observable for such methods).
package e.a.a;

public final class h {
}
