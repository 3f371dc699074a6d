/*
 * An ImageView that measures itself as a square whose side is the smaller measured dimension. It
 * draws a 5-pixel outline over its image, white when selected and grey otherwise.
 */
package com.quaberix.flexcoder2.items.blackboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	/**
	 * Assigning this does not redraw; the new colour shows on the next onDraw.
	 */
	public boolean selected = false;
	private Paint paint;
	
	public SquareImageView(Context context) {
		super(context);
		
		initPaint();
	}

	public SquareImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// A 300x200 measure becomes 200x200.
		if (width >= height) {
			 width = height;
		}
		
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); //<- important! (draws the image)

		
		paint.setColor(selected ? Color.WHITE : Color.GRAY);
		Rect rect = canvas.getClipBounds();
		// The outline follows the clip bounds, inset by one pixel on each side.
		canvas.drawRect(new Rect(1, 1, rect.right - 1, rect.bottom - 1), paint);
		
	}
}
