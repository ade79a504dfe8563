// Stand-in for OkHttp 3's MediaType (the real jar clashes with these obfuscated names): a Content-Type value.
package okhttp3;

public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    /** null unless the text looks like type/subtype */
    public static MediaType parse(String value) {
        return value == null || value.indexOf('/') < 1 ? null : new MediaType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
