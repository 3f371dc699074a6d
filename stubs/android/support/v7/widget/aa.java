// Stand-in for recyclerview-v7's LinearSmoothScroller (shrunk name "aa"): scrolls the target into view at a speed set by a(DisplayMetrics).
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

public class aa extends RecyclerView.r {

    public aa(Context context) {
    }

    /** calculateSpeedPerPixel: milliseconds per pixel. */
    protected float a(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }

    /** computeScrollVectorForPosition: which way the target lies; it decides the edge the target is aligned to. */
    public PointF c(int targetPosition) {
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).d(targetPosition) : null;
    }

    @Override
    PointF vector(int targetPosition) {
        return c(targetPosition);
    }

    @Override
    int duration(int pixels, DisplayMetrics metrics) {
        return (int) Math.ceil(pixels * a(metrics));
    }
}
