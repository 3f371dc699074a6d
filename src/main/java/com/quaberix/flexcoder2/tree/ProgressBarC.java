/*
 * Draws a bitmap from the app's drawable resources and spins it about the view's centre. A
 * java.util.Timer adds 30 degrees to rotation every 80 ms from a background thread and posts a
 * redraw. dispatchDraw applies the current angle, and onLayout stores the view size used to find
 * the centre.
 */
package com.quaberix.flexcoder2.tree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.quaberix.flexcoder2.activities.ResourceIds;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressBarC extends View {
	
	private Bitmap bitmap;
	private int rotation = 0;
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	/**
	 * Each instance gets its own timer thread, started in setUp.
	 */
	Timer timer = new Timer() ;
	TimerTask rotateTask = new TimerTask() {
		
		@Override
		public void run() {
			// Runs on the Timer's own background thread, not the UI thread, so the redraw is
			// posted. The value is never wrapped; 12 steps make one full turn.
			rotation +=  30;
			postInvalidate();
		}
	};

	public ProgressBarC(Context context) {
		super(context);
		setUp();
	}
	
	public ProgressBarC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    public ProgressBarC(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	private void setUp() {
		setBackgroundColor(Color.TRANSPARENT);
		bitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable.progressbar);
		if(bitmap!=null){
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			// setBackgroundColor has just installed a colour drawable, so getBackground returns it
			// here and its bounds are sized to the bitmap.
			getBackground().setBounds(0, 0, bitmapWidth, bitmapHeight);
			setMeasuredDimension(bitmapWidth, bitmapHeight);
		}
		// The first step runs after 80 ms, then every 80 ms, so one full turn takes 12 × 80 = 960
		// ms.
		timer.schedule(rotateTask, 80, 80);
	}

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.save();
            // The origin moves to the view centre and the bitmap is drawn offset by half its size,
            // so it turns about its own middle. For a 200×100 view and a 48×48 bitmap, the origin
            // lands at (100,50) and the bitmap spans -24 to 24.
            canvas.translate(viewWidth/2, viewHeight/2);
            canvas.rotate(rotation);
            canvas.drawBitmap(bitmap, -bitmapWidth/2, -bitmapHeight/2, null);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stored for the centring in dispatchDraw; both stay 0 until the first layout.
        viewWidth = right - left;
        viewHeight = bottom - top;
        super.onLayout(changed, left, top, right, bottom);
    }

}
