// Stand-in for Retrofit's GsonConverterFactory under its obfuscated name: carries the Gson that e.n converts with.
package e.b.a;

public final class a_2 {
    public final com.google.a.e_2 a;

    public a_2(com.google.a.e_2 gson) {
        a = gson;
    }
}
