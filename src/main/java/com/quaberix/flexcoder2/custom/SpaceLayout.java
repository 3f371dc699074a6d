package com.quaberix.flexcoder2.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.quaberix.flexcoder2.log.Logger;

/**
 * A single-menu variant: the content is at child 0 and a left menu at child 1, both of which must
 * be ViewGroups.
 */
public class SpaceLayout extends ViewGroup implements View.OnTouchListener {
	/**
	 * Static, so all instances share whether the menu is open.
	 */
	public static boolean menuOpen = false;
	private final String TAG = SpaceLayout.class.getSimpleName();
	private int viewWidth;
	private int viewHeight;
	private float curX;
	private float lastX;
	private int edgeSize = 50;
	private int swipeRatio = 5;
	private boolean edgeTouch = false;
	private boolean movingRight = false;
	private int menuWidth = 0;
	private View content;
	private View menu;
	private boolean slideContent = false;

	public SpaceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SpaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SpaceLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				viewWidth = getWidth();
				viewHeight = getHeight();
				return true;
			}
		});
		
		// Touches drive the menu only when they start near the left edge, or inside the menu while
		// it is open.
		setOnTouchListener(this);
		
		content = getChildAt(0);
		menu = getChildAt(1);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		int layoutWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
		int layoutHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
		
		// measure the content, its children and the menu
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		
		for (int i = 0; i < ((ViewGroup) getChildAt(0)).getChildCount(); i++) {
			View child = ((ViewGroup) getChildAt(0)).getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
		}
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		
		setMeasuredDimension(layoutWidth, layoutHeight);
	}

	@Override
	protected void onLayout(boolean arg0, int l, int t, int r, int b) {
		// the content fills the whole layout, the menu sits left of it
		getChildAt(0).layout(0, 0, r - l, b - t);
		LayoutParams menuParam = getChildAt(1).getLayoutParams();
		getChildAt(1).layout(-menuParam.width, 0, 0, b - t);
		// The menu width comes from layout params, so it must be an exact pixel value. The menu is
		// opened by a translationX of that width.
		menuWidth = menuParam.width;
		for (int i = 0; i < ((ViewGroup) getChildAt(1)).getChildCount(); i++) {
			View child = ((ViewGroup) getChildAt(1)).getChildAt(i);
			
			LayoutParams childParam = child.getLayoutParams();
			// Menu children that are match-parent or wider than the menu are narrowed to the menu
			// width and laid out again.
			if (childParam.width == LayoutParams.FILL_PARENT || childParam.width == LayoutParams.MATCH_PARENT || childParam.width > menuWidth) {
				childParam.width = menuWidth;
				child.layout(child.getLeft(), child.getTop(), (child.getLeft() + (int) childParam.width) , child.getBottom());
			}
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// save the current value of the position X
				curX = event.getX();
				lastX = curX;
				movingRight = false;
				if (menuOpen) {
					// if Menu opened accept touches within the menu width
					edgeTouch = (curX <= getChildAt(1).getMeasuredWidth()) ? true : false;
				}else{
					// if Menu closed check for Menu open intercept
					edgeTouch = (curX <= edgeSize) ? true : false;
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				/*
				 * Check if we are touching around the edge
				 * default 50 pixels from the left.
				 */
				if (edgeTouch) {
					// save the current value of the position X
					curX = event.getX();
					// Get the difference between the last value and the current X position
					float diff = curX - lastX;
					Logger.logDebug("Diff = " + diff);
					
					// past the menu width the menu is fully shown
					float tmp = (event.getX() > menuWidth) ? menuWidth : getChildAt(1).getTranslationX() + diff;
					
					// handle the new translation,
					// if the menu reaches its limits do clamp the translation.
					float finalValue = (tmp >= menuWidth) ? menuWidth : ((tmp <= 0) ? 0 : tmp);
					getChildAt(1).setTranslationX(finalValue);
					
					if (slideContent) {
						getChildAt(0).setTranslationX(finalValue);
					}
					
					// handle the direction state for open or closing the menu
					movingRight = (curX > lastX) ? true : false;
					
					// save the last X position for current use
					lastX = curX;
				}
				return true;
			case MotionEvent.ACTION_MASK:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float currentX = getChildAt(1).getTranslationX();
				// First decision: open if the last step moved right and the menu was dragged past
				// one fifth of its width, for example 60 of 300.
				if (movingRight && currentX > (menuWidth / 5f)) {
					getChildAt(1).animate()
					.translationX(menuWidth)
					.setDuration(250)
					.setInterpolator(new AccelerateInterpolator())
					.start();
					if (slideContent)
						getChildAt(0).animate()
							.translationX(menuWidth)
							.setDuration(150)
							.setInterpolator(new AccelerateInterpolator())
							.start();
					menuOpen = true;
				}else{
					getChildAt(1).animate()
					.translationX(0)
					.setDuration(250)
					.setInterpolator(new AccelerateInterpolator())
					.start();
					if (slideContent)
						getChildAt(0).animate()
							.translationX(0)
							.setDuration(250)
							.setInterpolator(new AccelerateInterpolator())
							.start();
					menuOpen = false;
				}
				
				
				// This check always runs after the first one and repeats its decision. It sets
				// menuOpen again and starts later animations on the same views.
				if (!(movingRight && currentX > (menuWidth / 5f))) {
					getChildAt(1).animate()
					.translationX(0)
					.setDuration(250)
					.setInterpolator(new AccelerateInterpolator())
					.start();
					if (slideContent)
						getChildAt(0).animate()
							.translationX(0)
							.setDuration(250)
							.setInterpolator(new AccelerateInterpolator())
							.start();
					menuOpen = false;
				}else{
					getChildAt(1).animate()
					.translationX(menuWidth)
					.setDuration(250)
					.setInterpolator(new AccelerateInterpolator())
					.start();
					if (slideContent)
						getChildAt(0).animate()
							.translationX(menuWidth)
							.setDuration(250)
							.setInterpolator(new AccelerateInterpolator())
							.start();
					menuOpen = true;
				}
					
				// Resetting here means a move without a new down event is ignored.
				edgeTouch = false;
				lastX = 0;
				curX = 0;
			break;
		}
		return true;
	}
	
	public void closeMenu(){
		if (menuOpen) {
			// Only the menu is animated back here. The content's translation is left as it is.
			getChildAt(1).animate()
			.translationX(0)
			.setDuration(250)
			.setInterpolator(new AccelerateInterpolator())
			.start();
			menuOpen = false;
		}
	}
}
