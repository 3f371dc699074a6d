package com.quaberix.flexcoder2.items.list;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.aa;
import android.util.DisplayMetrics;

public class CustomGridLayoutManager extends GridLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 100f;
    private Context context;

    public boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.s state, int position) {

        aa smoothScroller = new aa(context) {
            @Override
            public PointF c(int targetPosition) {
                return CustomGridLayoutManager.this.d(targetPosition);
            }

            @Override
            protected float a(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
            }
        };
        smoothScroller.d(position);
        a(smoothScroller);
    }

    @Override
    public boolean g() {
        return scrollEnabled && super.g();
    }

    @Override
    public boolean h() {
        return scrollEnabled && super.h();
    }
}
