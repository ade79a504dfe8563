// Stand-in for OkHttp 3's HttpUrl (the real jar clashes with these obfuscated names): an http(s) URL and its path segments.
package okhttp3;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class HttpUrl {
    /** pathSegments: ".../photoprint.wcf/" gives [photoprint.wcf, ""] */
    public final List<String> d;
    private final String url;

    private HttpUrl(String url, List<String> pathSegments) {
        this.url = url;
        this.d = pathSegments;
    }

    /** parse: null unless an http or https URL with a host */
    public static HttpUrl e(String url) {
        try {
            URI uri = new URI(url);
            if (uri.getHost() == null
                    || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
                return null;
            }
            String path = uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            return new HttpUrl(uri.toString(),
                    Collections.unmodifiableList(Arrays.asList(path.substring(1).split("/", -1))));
        } catch (URISyntaxException | NullPointerException ex) {
            return null;
        }
    }

    @Override
    public String toString() {
        return url;
    }
}
