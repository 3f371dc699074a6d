package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that, while autoFit is set, shrinks its text below the size last set with setTextSize
 * until the text fits the view's height and max lines. With autoFit off the set size is used
 * unchanged.
 */
public class AutoResizeTextView extends TextView {

	public boolean autoFit = false;
	private static final float MIN_TEXT_SIZE_PX = 8f;
	private float maxTextSize;

	public AutoResizeTextView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int availWidth = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int availHeight = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
		float size = maxTextSize;
		if (autoFit && availWidth > 0 && availHeight > 0 && getText().length() > 0) {
			// Largest size (in 0.5 px steps) whose wrapped text fits the view's height and max lines.
			float low = Math.min(MIN_TEXT_SIZE_PX, maxTextSize);
			float high = maxTextSize;
			if (!fits(high, availWidth, availHeight)) {
				while (high - low > 0.5f) {
					float mid = (low + high) / 2f;
					if (!fits(mid, availWidth, availHeight))
						high = mid;
					else
						low = mid;
				}
				size = low;
			}
		}
		if (size != getTextSize())
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private boolean fits(float size, int width, int height) {
		TextPaint paint = new TextPaint(getPaint());
		paint.setTextSize(size);
		StaticLayout layout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, width)
				.setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
				.setIncludePad(getIncludeFontPadding())
				.build();
		return layout.getHeight() <= height && layout.getLineCount() <= getMaxLines();
	}
}
