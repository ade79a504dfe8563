// Stand-in for OkHttp 3's RequestBody under its obfuscated name: a media type and the bytes to send.
package okhttp3;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    public static aa create(MediaType contentType, File file) {
        try {
            return new aa(contentType, Files.readAllBytes(file.toPath()));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
