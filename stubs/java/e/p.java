// Stand-in for Retrofit 2's Utils under its obfuscated name.
package e;

import java.util.Objects;

public final class p {
    /** checkNotNull */
    public static <T> T a(T object, String message) {
        return Objects.requireNonNull(object, message);
    }
}
