// Stand-in for support-compat's LruCache; the framework's android.util.LruCache does all the work.
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
