// Stand-in for MuPDF's rendered page view: a white page sized to the document's page aspect ratio.
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

class BlankPageView extends View implements h {
    private final MuPDFCore core;

    BlankPageView(Context context, MuPDFCore core) {
        super(context);
        this.core = core;
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.round(width * core.pageHeight / core.pageWidth));
    }

    // A blank page holds no bitmaps and has no high-quality patch, so these have nothing to do.
    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }
}
