// Stand-in for support-compat's ColorUtils; only setAlphaComponent.
package android.support.v4.graphics;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** Returns color with its alpha byte replaced by alpha (0-255). */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
