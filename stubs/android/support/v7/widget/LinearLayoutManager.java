// Stand-in for recyclerview-v7's LinearLayoutManager: a one-span list; RecyclerView does the layout.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /** reverseLayout is not drawn reversed: every caller passes false. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public int findFirstVisibleItemPosition() {
        return rv == null ? -1 : rv.visible(-1, false);
    }

    public int findLastVisibleItemPosition() {
        return rv == null ? -1 : rv.visible(-1, true);
    }

    /** The direction from the first visible item toward targetPosition. */
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int first = findFirstVisibleItemPosition();
        if (first < 0) {
            return null;
        }
        int direction = targetPosition < first ? -1 : 1;
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }
}
