// Stand-in for Retrofit 2's Response under its obfuscated name: the raw response and the converted body.
package e;

import okhttp3.ab;

public final class m<T> {
    /** raw response */
    public final ab a;
    /** body, null unless the status is 2xx */
    public final T b;

    m(ab raw, T body) {
        a = raw;
        b = body;
    }
}
