// Stand-in for Retrofit's GsonConverterFactory under its obfuscated name: carries the Gson that e.n converts with.
package e.b.a;

public final class a_2 {
    public final com.google.gson.Gson a;

    public a_2(com.google.gson.Gson gson) {
        a = gson;
    }
}
