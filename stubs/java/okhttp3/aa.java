// Stand-in for OkHttp 3's RequestBody under its obfuscated name: a media type and the bytes to send.
package okhttp3;

import java.nio.charset.StandardCharsets;

public final class aa {
    final MediaType type;
    final byte[] content;

    private aa(MediaType type, byte[] content) {
        this.type = type;
        this.content = content;
    }

    public static aa create(MediaType contentType, byte[] content) {
        return new aa(contentType, content.clone());
    }

    public static aa create(MediaType contentType, String content) {
        return new aa(contentType, content.getBytes(StandardCharsets.UTF_8));
    }
}
