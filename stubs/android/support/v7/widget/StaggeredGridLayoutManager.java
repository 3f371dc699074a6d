// Stand-in for recyclerview-v7's StaggeredGridLayoutManager: each item goes to its shortest span.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spans = spanCount;
        this.orientation = orientation;
        this.staggered = true;
    }

    public int getSpanCount() {
        return spans;
    }

    /** Per span, the last item partly in view (-1 if none). */
    public int[] findLastVisibleItemPositions(int[] into) {
        if (into == null) {
            into = new int[spans];
        }
        for (int span = 0; span < spans; span++) {
            into[span] = rv == null ? -1 : rv.visible(span, true);
        }
        return into;
    }
}
