// Stand-in for OkHttp 3's Call (the real jar clashes with these obfuscated names): one HTTP exchange.
package okhttp3;

import java.io.IOException;

public interface Call {
    ab execute() throws IOException;

    interface Factory {
        /** A POST of body to url with the "Name: value" headers (a GET when body is null). */
        Call newCall(HttpUrl url, String[] headers, aa body);
    }
}
