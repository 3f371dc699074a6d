// Stand-in for recyclerview-v7's StaggeredGridLayoutManager (shrunk member names): each item goes to its shortest span.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.h {

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spans = spanCount;
        this.orientation = orientation;
        this.staggered = true;
    }

    /** getSpanCount */
    public int i() {
        return spans;
    }

    /** findLastVisibleItemPositions: per span, the last item partly in view (-1 if none). */
    public int[] c(int[] into) {
        if (into == null) {
            into = new int[spans];
        }
        for (int span = 0; span < spans; span++) {
            into[span] = rv == null ? -1 : rv.visible(span, true);
        }
        return into;
    }
}
