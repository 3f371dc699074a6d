// Stand-in for support-compat's ColorUtils (shrunk name "c.b"); only setAlphaComponent, as c(int, int).
package android.support.v4.c;

public final class b_2 {
    private b_2() {
    }

    /** Returns color with its alpha byte replaced by alpha (0-255). */
    public static int c(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
