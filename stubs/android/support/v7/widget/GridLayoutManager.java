// Stand-in for recyclerview-v7's GridLayoutManager: spanCount equal spans filled row by row.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        spans = spanCount;
    }

    public int getSpanCount() {
        return spans;
    }

    /** Item layout params; RecyclerView gives these to every item and keeps the item's place in them. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        int span = -1;
        int cross, main, start, end;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }

        /** -1 until the item is laid out. */
        public int getSpanIndex() {
            return span;
        }
    }
}
