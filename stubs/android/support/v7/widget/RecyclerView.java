// Stand-in for recyclerview-v7's RecyclerView: a plain ViewGroup
// that keeps one bound holder per adapter item, lays them out as a list or grid per its layout manager,
// scrolls, flings, smooth-scrolls and reports touches to its item touch listeners.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private OnItemTouchListener activeListener;

    private final OverScroller scroller;
    private VelocityTracker velocity;
    private final int touchSlop, minFling, maxFling;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    /** Content length along the scrolling axis, padding left out. */
    private int extent;
    private int laidOutCount = -1;
    private SmoothScroller pending;

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            if (layout != null && scroller.computeScrollOffset()) {
                scrollMainTo(scroller.getCurrX());
                postOnAnimation(this);
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.host = null;
        }
        for (ViewHolder vh : holders) {
            vh.pos = -1;
        }
        holders.clear();
        removeAllViews();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.host = this;
        }
        scrollTo(0, 0);
        rebuild();
    }

    public void setLayoutManager(LayoutManager manager) {
        if (layout != null) {
            layout.rv = null;
        }
        layout = manager;
        if (manager != null) {
            manager.rv = this;
        }
        scrollTo(0, 0);
        requestLayout();
    }

    /** Only a size hint in the library; every change here is laid out in full anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        // Adds the View scroll offset because items here keep their content coordinates while the
        // list scrolls itself; in the library the children are moved instead, so no such shift is
        // made there.
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            float tx = v.getTranslationX(), ty = v.getTranslationY();
            if (x >= v.getLeft() + tx && x <= v.getRight() + tx && y >= v.getTop() + ty && y <= v.getBottom() + ty) {
                return v;
            }
        }
        return null;
    }

    /** -1 for null or a view that is not an item of this list. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder vh : holders) {
            if (vh.itemView == child) {
                return vh.pos;
            }
        }
        return -1;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Any position in range gives its holder, since every item has one; the library returns
        // null for items that are not currently laid out.
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    /** Layout and adapter positions are the same here. */
    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        if (layout != null) {
            layout.smoothScrollToPosition(this, state, position);
        }
    }

    public void stopScroll() {
        pending = null;
        scroller.forceFinished(true);
        removeCallbacks(animator);
    }

    /** Returns false when the velocity is too small or the manager may not scroll that way. */
    public boolean fling(int velocityX, int velocityY) {
        if (layout == null) {
            return false;
        }
        boolean vert = layout.orientation == VERTICAL;
        int v = vert ? (layout.canScrollVertically() ? velocityY : 0) : (layout.canScrollHorizontally() ? velocityX : 0);
        if (Math.abs(v) < minFling) {
            return false;
        }
        v = Math.max(-maxFling, Math.min(maxFling, v));
        scroller.forceFinished(true);
        scroller.fling(mainScroll(), 0, v, 0, 0, maxScroll(), 0, 0);
        postOnAnimation(animator);
        return true;
    }

    /** Creates holders for new items, rebinds all of them and drops the surplus; then lays out again. */
    void rebuild() {
        // Every item gets a holder of its own and is bound here, unlike the library's
        // RecyclerView, which creates and binds holders only for the items near the viewport and
        // recycles the rest.
        int n = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > n) {
            ViewHolder vh = holders.remove(holders.size() - 1);
            vh.pos = -1;
            removeView(vh.itemView);
        }
        for (int i = 0; i < n; i++) {
            boolean fresh = i == holders.size();
            if (fresh) {
                // viewType is always 0 here; the library passes the adapter's getItemViewType for
                // the position.
                holders.add(adapter.onCreateViewHolder(this, 0));
            }
            ViewHolder vh = holders.get(i);
            vh.pos = i;
            adapter.onBindViewHolder(vh, i);
            if (fresh) {
                addView(vh.itemView);
            }
        }
        requestLayout();
        invalidate();
    }

    // ---- layout ----

    private GridLayoutManager.LayoutParams params(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (!(p instanceof GridLayoutManager.LayoutParams)) {
            v.setLayoutParams(p = new GridLayoutManager.LayoutParams(p));
        }
        return (GridLayoutManager.LayoutParams) p;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof GridLayoutManager.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new GridLayoutManager.LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new GridLayoutManager.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Measures every item and works out its place: span by span across (a grid fills row by row, a
     * staggered grid puts each item in its shortest span), one after another along the scrolling axis.
     * lane < 0 measures the items without a cross size. Returns the cross room the items take.
     */
    private int place(boolean vert, int lane, int mainAvail, boolean mainBounded) {
        // The library's layout managers measure only the items needed to fill the viewport; here
        // the whole list is measured on each pass.
        int spans = layout.spans, used = 0;
        int[] ends = new int[spans];
        int cross0 = vert ? getPaddingLeft() : getPaddingTop(), main0 = vert ? getPaddingTop() : getPaddingLeft();
        Rect sum = new Rect(), one = new Rect();
        for (int i = 0; i < holders.size(); i++) {
            View v = holders.get(i).itemView;
            GridLayoutManager.LayoutParams lp = params(v);
            int span = layout.staggered ? 0 : i % spans;
            if (layout.staggered) {
                for (int j = 1; j < spans; j++) {
                    span = ends[j] < ends[span] ? j : span;
                }
            } else if (span == 0) {
                Arrays.fill(ends, max(ends));
            }
            lp.span = span;
            sum.setEmpty();
            for (ItemDecoration deco : decorations) {
                one.setEmpty();
                deco.getItemOffsets(one, v, this, state);
                sum.set(sum.left + one.left, sum.top + one.top, sum.right + one.right, sum.bottom + one.bottom);
            }
            int cBefore = vert ? sum.left + lp.leftMargin : sum.top + lp.topMargin;
            int cAfter = vert ? sum.right + lp.rightMargin : sum.bottom + lp.bottomMargin;
            int mBefore = vert ? sum.top + lp.topMargin : sum.left + lp.leftMargin;
            int mAfter = vert ? sum.bottom + lp.bottomMargin : sum.right + lp.rightMargin;
            int mDim = vert ? lp.height : lp.width;
            int cSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(lane, 0),
                    lane < 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY), cBefore + cAfter, vert ? lp.width : lp.height);
            int mSpec = mDim >= 0 ? MeasureSpec.makeMeasureSpec(mDim, MeasureSpec.EXACTLY)
                    : mDim == LayoutParams.MATCH_PARENT && mainBounded
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - mBefore - mAfter), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (vert) {
                v.measure(cSpec, mSpec);
            } else {
                v.measure(mSpec, cSpec);
            }
            int cSize = vert ? v.getMeasuredWidth() : v.getMeasuredHeight();
            int mSize = vert ? v.getMeasuredHeight() : v.getMeasuredWidth();
            lp.cross = cross0 + span * Math.max(lane, 0) + cBefore;
            lp.main = main0 + ends[span] + mBefore;
            lp.start = main0 + ends[span];
            ends[span] += mBefore + mSize + mAfter;
            lp.end = main0 + ends[span];
            used = Math.max(used, span * Math.max(lane, 0) + cBefore + cSize + cAfter);
        }
        extent = max(ends);
        return used;
    }

    private static int max(int[] values) {
        int m = 0;
        for (int v : values) {
            m = Math.max(m, v);
        }
        return m;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        boolean vert = layout.orientation == VERTICAL;
        int cSpec = vert ? widthSpec : heightSpec, mSpec = vert ? heightSpec : widthSpec;
        int cPad = vert ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mPad = vert ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cMode = MeasureSpec.getMode(cSpec), cSize = MeasureSpec.getSize(cSpec);
        int mMode = MeasureSpec.getMode(mSpec), mSize = MeasureSpec.getSize(mSpec);
        int lane = cMode == MeasureSpec.UNSPECIFIED ? place(vert, -1, 0, false) : Math.max(0, cSize - cPad) / layout.spans;
        int used = place(vert, lane, mSize - mPad, mMode != MeasureSpec.UNSPECIFIED);
        int c = cMode == MeasureSpec.EXACTLY ? cSize : cMode == MeasureSpec.AT_MOST ? Math.min(cSize, used + cPad) : used + cPad;
        int m = mMode == MeasureSpec.EXACTLY ? mSize : mMode == MeasureSpec.AT_MOST ? Math.min(mSize, extent + mPad) : extent + mPad;
        setMeasuredDimension(vert ? c : m, vert ? m : c);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        boolean vert = layout.orientation == VERTICAL;
        for (ViewHolder vh : holders) {
            View v = vh.itemView;
            GridLayoutManager.LayoutParams lp = params(v);
            int x = vert ? lp.cross : lp.main, y = vert ? lp.main : lp.cross;
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
        scrollMainTo(mainScroll());
        if (laidOutCount != holders.size()) {
            laidOutCount = holders.size();
            dispatchScrolled(0, 0);
        }
        if (pending != null) {
            final SmoothScroller waiting = pending;
            pending = null;
            post(new Runnable() {
                @Override
                public void run() {
                    start(waiting);
                }
            });
        }
    }

    // ---- scrolling ----

    private int mainScroll() {
        return layout.orientation == VERTICAL ? getScrollY() : getScrollX();
    }

    private int maxScroll() {
        boolean vert = layout.orientation == VERTICAL;
        int size = vert ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, extent - size);
    }

    private void scrollMainTo(int to) {
        boolean vert = layout.orientation == VERTICAL;
        // Scrolling stops hard at either end with no edge glow, which the library draws when a
        // drag or fling overshoots.
        to = Math.max(0, Math.min(to, maxScroll()));
        int d = to - mainScroll();
        // Uses View.scrollTo, so getScrollX and getScrollY change; the library's RecyclerView
        // ignores scrollTo and moves its children instead, keeping its own scroll at zero.
        scrollTo(vert ? 0 : to, vert ? to : 0);
        if (d != 0) {
            dispatchScrolled(vert ? 0 : d, vert ? d : 0);
        }
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    /** Position of the first (or last) item at least partly inside the padded viewport, in one span or any (span < 0). */
    int visible(int span, boolean last) {
        if (layout == null) {
            return -1;
        }
        boolean vert = layout.orientation == VERTICAL;
        int from = mainScroll() + (vert ? getPaddingTop() : getPaddingLeft());
        int to = mainScroll() + (vert ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight());
        int found = -1;
        for (int i = 0; i < holders.size(); i++) {
            GridLayoutManager.LayoutParams lp = params(holders.get(i).itemView);
            if ((span < 0 || lp.span == span) && lp.end > from && lp.start < to) {
                found = i;
                if (!last) {
                    break;
                }
            }
        }
        return found;
    }

    /** Animates the target item into view: to the start or end edge as the scroller's direction says, else the nearer one. */
    void start(SmoothScroller sc) {
        pending = null;
        if (layout == null || sc.target < 0 || sc.target >= holders.size()) {
            return;
        }
        if (isLayoutRequested() || getWidth() == 0) {
            pending = sc;
            return;
        }
        boolean vert = layout.orientation == VERTICAL;
        GridLayoutManager.LayoutParams lp = params(holders.get(sc.target).itemView);
        int padStart = vert ? getPaddingTop() : getPaddingLeft();
        int viewEnd = vert ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        int pos = mainScroll();
        PointF dir = sc.vector(sc.target);
        float d = dir == null ? 0 : vert ? dir.y : dir.x;
        int to;
        if (d < 0 || (d == 0 && lp.start - pos < padStart)) {
            to = lp.start - padStart;
        } else if (d > 0 || lp.end - pos > viewEnd) {
            to = lp.end - viewEnd;
        } else {
            return;
        }
        to = Math.max(0, Math.min(to, maxScroll()));
        scroller.forceFinished(true);
        scroller.startScroll(pos, 0, to - pos, 0, sc.duration(Math.abs(to - pos), getResources().getDisplayMetrics()));
        postOnAnimation(animator);
    }

    // ---- touch ----

    /** Offers the event to the item touch listeners; the one that claims it gets the rest of the gesture. */
    private boolean itemTouch(MotionEvent e, boolean intercepting) {
        int action = e.getActionMasked();
        if (activeListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                activeListener = null;
            } else {
                activeListener.onTouchEvent(this, e);
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    activeListener = null;
                }
                return true;
            }
        }
        if (!intercepting && action == MotionEvent.ACTION_DOWN) {
            return false;
        }
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                activeListener = listener;
                return true;
            }
        }
        return false;
    }

    private void track(MotionEvent e) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocity.clear();
            downX = lastX = e.getX();
            downY = lastY = e.getY();
        }
        velocity.addMovement(e);
    }

    private boolean startsDrag(MotionEvent e) {
        float d = layout.orientation == VERTICAL ? (layout.canScrollVertically() ? e.getY() - downY : 0) : (layout.canScrollHorizontally() ? e.getX() - downX : 0);
        return Math.abs(d) > touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        activeListener = null;
        if (itemTouch(e, true)) {
            dragging = false;
            return true;
        }
        if (layout == null) {
            return false;
        }
        track(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = !scroller.isFinished();
                stopScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(e)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (itemTouch(e, false)) {
            dragging = false;
            return true;
        }
        if (layout == null) {
            return false;
        }
        track(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(e)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    boolean vert = layout.orientation == VERTICAL;
                    scrollMainTo(mainScroll() + Math.round(vert ? lastY - e.getY() : lastX - e.getX()));
                }
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocity.computeCurrentVelocity(1000, maxFling);
                    fling((int) -velocity.getXVelocity(), (int) -velocity.getYVelocity());
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView host;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Rebinds every item of the list showing this adapter, adding or dropping holders as the count changed. */
        public final void notifyDataSetChanged() {
            // Binds at once, during this call; the library only marks the items invalid and
            // rebinds them on its next layout pass.
            if (host != null) {
                host.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int pos = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** -1 once the holder is no longer in the list. */
        public final int getAdapterPosition() {
            return pos;
        }
    }

    /** Holds how the list lays out; the list itself does the work. */
    public abstract static class LayoutManager {
        RecyclerView rv;
        int orientation = VERTICAL;
        int spans = 1;
        boolean staggered;

        public int getItemCount() {
            return rv == null || rv.adapter == null ? 0 : rv.adapter.getItemCount();
        }

        /** By touch. */
        public boolean canScrollHorizontally() {
            return orientation == HORIZONTAL;
        }

        /** By touch. */
        public boolean canScrollVertically() {
            return orientation == VERTICAL;
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            smoothScroller.manager = this;
            if (rv != null) {
                rv.start(smoothScroller);
            }
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            // Every manager gets a LinearSmoothScroller by default here; in the library the base
            // LayoutManager only logs an error, and LinearLayoutManager supplies this scroller.
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    public abstract static class SmoothScroller {
        int target = -1;
        LayoutManager manager;

        public void setTargetPosition(int targetPosition) {
            target = targetPosition;
        }

        abstract PointF vector(int targetPosition);

        abstract int duration(int pixels, DisplayMetrics metrics);
    }

    /**
     * Carries nothing here; the library's State reports item counts and layout status to managers
     * and decorations.
     */
    public static class State {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
