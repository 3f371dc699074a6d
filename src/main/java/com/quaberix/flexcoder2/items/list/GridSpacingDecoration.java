/*
 * Item decoration for grids that pads each item by half the spacing on every side, so neighbours
 * end up one full spacing apart. Views without a valid span index get no padding.
 */
package com.quaberix.flexcoder2.items.list;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;
    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager, and -1 is the library's invalid span value.
        // Halves use integer division, so a spacing of 7 gives 3 per side and 6 between items.
        int type = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
        if (type == -1) {
            outRect.set(0, 0, 0, 0);
        }
        else {
            outRect.left = horizontalSpacing/2;
            outRect.top = verticalSpacing/2;
            outRect.right = horizontalSpacing/2;
            outRect.bottom = verticalSpacing/2;
        }
    }
}
