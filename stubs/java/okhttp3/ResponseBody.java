// Stand-in for OkHttp 3's ResponseBody (the real jar clashes with these obfuscated names): the body of a reply.
package okhttp3;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class ResponseBody {
    public abstract byte[] bytes() throws IOException;

    public String string() throws IOException {
        return new String(bytes(), StandardCharsets.UTF_8);
    }
}
