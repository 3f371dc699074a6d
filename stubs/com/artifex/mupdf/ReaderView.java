// Stand-in for MuPDF's ReaderView: shows the displayed page from its adapter, fitted to the width, and runs the
// page hooks (setup, settle, unsettle, not in use) as pages come and go; gestures are received but move nothing.
package com.artifex.mupdf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ReaderView extends AdapterView<Adapter>
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    /** ViewMode */
    public enum a_2 { FILL_WIDTH }

    final a_2 mode;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private Adapter adapter;
    private int current;
    private View child;
    private int shown = -1;

    public ReaderView(Context context, a_2 mode) {
        super(context);
        this.mode = mode;
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /** onSettle */
    protected void a(View v) {
    }

    /** onUnsettle */
    protected void b(View v) {
    }

    /** onNotInUse */
    protected void c(View v) {
    }

    /** onMoveToChild */
    protected void a(int i) {
    }

    /** onChildSetup */
    protected void a(int i, View v) {
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    public void setDisplayedViewIndex(int i) {
        if (adapter == null || i < 0 || i >= adapter.getCount()) return;
        current = i;
        a(i);
        requestLayout();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (child != null) {
            removeAllViewsInLayout();
            c(child);
            child = null;
        }
        this.adapter = adapter;
        shown = -1;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return child;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null || current >= adapter.getCount()) return;
        // Only the current page gets a view here; MuPDF's ReaderView also lays out the pages on
        // either side of it.
        if (shown != current) {
            if (child != null) b(child);
            View v = adapter.getView(current, child, this);
            if (v != child) {
                if (child != null) {
                    removeViewInLayout(child);
                    c(child);
                }
                addViewInLayout(v, 0, generateDefaultLayoutParams(), true);
                child = v;
            }
            shown = current;
            a(current, v);
            a(v);
        }
        child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        child.layout(0, 0, right - left, child.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Panning moves nothing here; MuPDF's ReaderView shifts the page by the scroll distance.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    /**
     * Zoom is ignored here; MuPDF's ReaderView rescales the page.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
