// Stand-in for OkHttp 3's ResponseBody under its obfuscated name: a reply body held in memory.
package okhttp3;

public final class ac extends ResponseBody {
    private final MediaType type;
    private final byte[] content;

    ac(MediaType type, byte[] content) {
        this.type = type;
        this.content = content;
    }

    @Override
    public MediaType contentType() {
        return type;
    }

    @Override
    public byte[] bytes() {
        return content;
    }
}
