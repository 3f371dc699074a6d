// Stand-in for recyclerview-v7's LinearSmoothScroller: scrolls the target into view at a speed set by calculateSpeedPerPixel.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {

    public LinearSmoothScroller(Context context) {
    }

    /** Milliseconds per pixel. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }

    /** Which way the target lies; it decides the edge the target is aligned to. */
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).computeScrollVectorForPosition(targetPosition) : null;
    }

    @Override
    PointF vector(int targetPosition) {
        return computeScrollVectorForPosition(targetPosition);
    }

    @Override
    int duration(int pixels, DisplayMetrics metrics) {
        return (int) Math.ceil(pixels * calculateSpeedPerPixel(metrics));
    }
}
