// Stand-in for the chart library's NGLTextureViewManager: keeps the live texture views and takes screenshots of them.
package com.evnezo.NChart;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

class NGLTextureViewManager {
    private static final NGLTextureViewManager INSTANCE = new NGLTextureViewManager();
    private final List<NGLTextureView> views = new ArrayList<NGLTextureView>();

    static NGLTextureViewManager getInstance() {
        return INSTANCE;
    }

    synchronized void addView(NGLTextureView view) {
        views.add(view);
    }

    synchronized void removeView(NGLTextureView view) {
        views.remove(view);
    }

    Bitmap createScreenshot(NChartTextureView view) {
        return view.getBitmap();
    }
}
