// Stand-in for OkHttp 3's ResponseBody under its obfuscated name: a reply body held in memory.
package okhttp3;

public final class ac extends ResponseBody {
    private final byte[] content;

    ac(byte[] content) {
        this.content = content;
    }

    @Override
    public byte[] bytes() {
        return content;
    }
}
