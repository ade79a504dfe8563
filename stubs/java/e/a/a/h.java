// Stand-in for Retrofit's RxJava2CallAdapterFactory under its obfuscated name (e.n returns a.a.e_2 for such methods).
package e.a.a;

public final class h {
}
