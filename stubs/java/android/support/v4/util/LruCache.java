// Stand-in for the Android Support Library's LruCache under its obfuscated name (support AARs are not on Maven Central): the framework LruCache.
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
