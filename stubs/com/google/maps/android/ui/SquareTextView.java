// Plain stand-in for android-maps-utils' SquareTextView: a TextView measured square.
package com.google.maps.android.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * Unlike the library's, text is not shifted to the centre when drawn.
 */
public class SquareTextView extends TextView {
    public SquareTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }
}
