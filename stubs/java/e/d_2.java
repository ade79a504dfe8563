// Stand-in for Retrofit 2's Callback under its obfuscated name.
package e;

public interface d_2<T> {
    /** onResponse */
    void a(b_2<T> call, m<T> response);

    /** onFailure */
    void a(b_2<T> call, Throwable error);
}
