// Stand-in for OkHttp 3's Response under its obfuscated name: status code, message and body of a finished call.
package okhttp3;

public final class ab {
    /** code */
    public final int c;
    /** message */
    public final String d;
    /** body */
    public final ac g;

    ab(int code, String message, ac body) {
        c = code;
        d = message;
        g = body;
    }

    /** isSuccessful */
    public boolean a() {
        return c >= 200 && c < 300;
    }
}
