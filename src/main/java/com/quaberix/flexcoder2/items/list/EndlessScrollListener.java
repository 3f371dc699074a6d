/*
 * Scroll listener that asks a subclass for the next page when the last visible item comes within
 * one row of the adapter's end. It reads the item count and last visible position from whichever
 * of the three supported layout managers it was built with. A page counter and a loading flag
 * ensure each growth of the list triggers at most one load.
 */
package com.quaberix.flexcoder2.items.list;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    RecyclerView.LayoutManager layoutManager;

    /**
     * Items per row: 1 for a linear list, or the span count for a grid. It is used as the distance
     * from the end that starts a load.
     */
    private int columnCount = 1;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startPage = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public EndlessScrollListener(GridLayoutManager gridLayoutManager) {
        this.layoutManager = gridLayoutManager;
        columnCount *= gridLayoutManager.getSpanCount();
    }

    public EndlessScrollListener(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        this.layoutManager = staggeredGridLayoutManager;
        columnCount *= staggeredGridLayoutManager.getSpanCount();
    }

    /**
     * Returns the largest value, or 0 for an empty array. Used to pick the furthest of a staggered
     * grid's last positions, one per span.
     */
    public int maxOf(int[] values) {
        int maxValue = 0;
        for (int c = 0; c < values.length; c++) {
            if (c == 0) {
                maxValue = values[c];
            } else {
                if (values[c] > maxValue) {
                    maxValue = values[c];
                }
            }
        }
        return maxValue;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Despite its name, this holds the last visible position. It stays 0 if the layout manager
        // is none of the three handled types.
        int firstVisibleItem = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            firstVisibleItem = maxOf(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions((int[]) null));
        }
        else if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }



        //if new data loaded RESET pages
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startPage;
            this.previousTotal = totalItemCount;
            // An empty list sets loading again, so the next non-empty count clears the flag
            // without counting as a load.
            if (totalItemCount == 0) { this.loading = true; }
        }

        // A load counts as finished once the count rises above the last seen total; until then no
        // new load starts.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Example with 3 columns and 30 items: a last visible position of 27 gives 27 + 3 >= 30,
        // so page 1 is requested. Loading then stays set until the count passes 30.
        if (!loading && (firstVisibleItem + columnCount) >= (totalItemCount)) {
            // End has been reached
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);

            loading = true;
        }
    }

    public void reset() {
        this.currentPage = this.startPage;
        this.previousTotal = 0;
        this.loading = true;
    }

    public abstract void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view);
}
