// Stand-in for the Android Support Library's LruCache under its obfuscated name (support AARs are not on Maven Central): the framework LruCache.
package android.support.v4.g;

import android.util.LruCache;

public class g<K, V> extends LruCache<K, V> {
    public g(int maxSize) {
        super(maxSize);
    }
}
