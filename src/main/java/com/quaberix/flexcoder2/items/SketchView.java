/*
 * Freehand drawing surface: touch events add straight segments to one Path, which onDraw strokes
 * with a paint whose color and width come from the BlackboardItem passed in, along with the
 * background color.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.quaberix.flexcoder2.items.blackboard.BlackboardItem;

public class SketchView extends View {
	private Paint strokePaint;
	private Path path;
	private BlackboardItem settings;

	public SketchView(Context context, BlackboardItem framePanel) {
		super(context);
		path = new Path();
		strokePaint = new Paint();
		settings = framePanel;
		setDrawingCacheEnabled(true);
		setBackgroundColor(framePanel.getBgColor());
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		applySettings();
	}

	/**
	 * Can run again after the BlackboardItem values change; because there is only one path, every
	 * stroke already drawn is repainted with the new paint.
	 */
	public void applySettings() {

		setBackgroundColor(settings.getBgColor());
		strokePaint.setColor(settings.getPenTextColor());
		strokePaint.setStrokeWidth(settings.getPensize());
		invalidate();
	}

	/**
	 * Drops every stroke by swapping in a fresh Path.
	 */
	public void clear() {
		path = new Path();
		invalidate();
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float mx = event.getX();
		float my = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
 			path.moveTo(mx, my);
			return true;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(mx, my);
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

}
