/*
 * Tracks each finger on the view by its pointer id and draws a filled circle at every tracked
 * point, with a count of pointers. onTouchEvent updates the map and invalidates, which makes
 * onDraw repaint.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class TouchPointsView extends View {
	private static final int RADIUS = 60;
	/**
	 * Keyed by pointer id, which stays the same for one finger while its index in the event can
	 * shift.
	 */
	private SparseArray<PointF> pointers;
    private Paint fillPaint;
    private Paint textPaint;
    
    // change these colors if you like.
    private int[] palette = { Color.BLUE, Color.GREEN, Color.MAGENTA, 
    						  Color.BLACK, Color.CYAN, Color.GRAY, 
    						  Color.RED, Color.DKGRAY, Color.LTGRAY, Color.YELLOW };

	public TouchPointsView(Context context) {
		super(context);
        initPaints();
	}
	
	private void initPaints() {
        pointers = new SparseArray<PointF>();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.BLUE);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(20);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);

        // The mask strips the pointer index bits, so a second finger going down matches
        // ACTION_POINTER_DOWN.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN: {
                PointF f = new PointF();
                f.x = event.getX(pointerIndex);
                f.y = event.getY(pointerIndex);
                pointers.put(pointerId, f);
                break;
        }

        case MotionEvent.ACTION_MOVE: {
                // A move event carries every pointer, so each index is mapped to its id; ids that
                // are not tracked are ignored.
                for (int size = event.getPointerCount(), i = 0; i < size; i++) {
                        PointF point = pointers.get(event.getPointerId(i));
                        if (point != null) {
                                point.x = event.getX(i);
                                point.y = event.getY(i);
                        }
                }
                break;
        }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_CANCEL: {
                // Removes only the pointer that caused this action; the other fingers stay
                // tracked.
                pointers.remove(pointerId);
                break;
        }
        }
        invalidate();
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
	}
	
	@Override
protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);

        for (int size = pointers.size(), i = 0; i < size; i++) {
                PointF point = pointers.valueAt(i);
                if (point != null)
                        fillPaint.setColor(palette[i % 9]);
                canvas.drawCircle(point.x, point.y, RADIUS, fillPaint);
        }
        canvas.drawText("Total pointers: " + pointers.size(), 10, 40, textPaint);
	}
}
