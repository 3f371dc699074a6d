/*
 * Hosts a full-size content view (child 0) with four menus (children 1 to 4: left, right, top,
 * bottom) laid out just outside its edges, and slides one menu into view by translation as the
 * user drags. onLayout records each menu's size from its layout params. On each move, onTouch
 * calls detectDirection, which picks a side from the first dominant movement, then translates that
 * menu and dims the content to follow the finger. On release the menu is animated fully open or
 * closed, depending on drag direction and distance. onMenuOpened and onMenuClosed update the
 * static state that closeOpenedMenu and getOpenedMenuType read, so every instance shares it.
 */
package com.quaberix.flexcoder2.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

public class QSpaceLayout extends ViewGroup implements View.OnTouchListener {
	/**
	 * Static, so one open flag is shared by every instance in the process; onMenuOpened sets it
	 * and onMenuClosed clears it.
	 */
	public static boolean menuOpen = false;
	/**
	 * The side being dragged or shown; detectDirection sets it on the first move of a gesture, and
	 * only onMenuClosed resets it to NONE.
	 */
	private static MenuSide openedMenu = MenuSide.NONE;
	private final String TAG = QSpaceLayout.class.getSimpleName();
	/**
	 * Filled once by the pre-draw listener in init; zero until the first draw.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * cur is the latest event, last is the previous move (for per-step deltas), and down is where
	 * the gesture began (for overall direction on release).
	 */
	private float curX;
	private float curY;
	private float lastX;
	private float lastY;
	private float downX;
	private float downY;
	/**
	 * Read from each menu's layout params in onLayout, so menus need exact pixel sizes; each value
	 * is also that menu's full-open translation distance.
	 */
	private int leftMenuWidth;
	private int rightMenuWidth;
	private int topMenuHeight;
	private int bottomMenuHeight;
	private final boolean dragEnabled = false;
	private final int edgeSize = 50;
	private final float swipeDivisor = 5f;
	private final float ratioConstant = (1f/6f);
	private final long animDuration = 250;
	/**
	 * Content alpha while a menu is settled open; dimContent reaches the same 1 - 0.8 = 0.2 at a
	 * full drag, so the content does not jump when the menu settles.
	 */
	private final float dimAlpha = .2f;
	private final float fullAlpha = 1;
	private View content;
	private View leftMenu;
	private View rightMenu;
	private View topMenu;
	private View bottomMenu;
	private boolean dragging = false;
	private boolean edgeTouch = false;
	/**
	 * When true, the content is translated together with the menu, both while dragging and in
	 * every open/close animation.
	 */
	private boolean slideContent = false;
	
	public enum MenuSide{
		NONE, LEFT, TOP, RIGHT, BOTTOM;
	}

	public QSpaceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public QSpaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QSpaceLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Size is unknown at construction, so it is captured on the first pre-draw; the listener
		// removes itself so this runs once, and returning true lets that draw proceed.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				viewWidth = getWidth();
				viewHeight = getHeight();
				return true;
			}
		});
		
		content = getChildAt(0);
		leftMenu = getChildAt(1);
		rightMenu = getChildAt(2);
		topMenu = getChildAt(3);
		bottomMenu = getChildAt(4);
		
		// The layout handles its own touches; onTouch returns true for every event it receives.
		setOnTouchListener(this);
	}
	
	/**
	 * Does nothing unless a menu is open; the close method it calls also resets menuOpen and
	 * openedMenu.
	 */
	public void closeOpenedMenu(){
		if (menuOpen) {
			switch (openedMenu) {
				case LEFT:
					closeLeftMenu();
				break;
				case RIGHT:
					closeRightMenu();
				break;
				case TOP:
					closeTopMenu();
				break;
				case BOTTOM:
					closeBottomMenu();
				break;
				default:
				break;
			}
		}
	}
	
	/**
	 * Reports NONE during a drag that has not yet settled open, because detectDirection sets
	 * openedMenu on the first move while menuOpen stays false until onMenuOpened.
	 */
	public static MenuSide getOpenedMenuType(){
		return (menuOpen) ? openedMenu : MenuSide.NONE;
	}
	
	/**
	 * Measures the content and each menu AT_MOST the given size, and the content's direct children
	 * UNSPECIFIED. UNSPECIFIED has zero mode bits, so the spec passed to setMeasuredDimension
	 * equals the plain size. Needs five children, with child 0 a ViewGroup.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		int layoutWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
		int layoutHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
		
		//measure children
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		
		for (int i = 0; i < ((ViewGroup) getChildAt(0)).getChildCount(); i++) {
			View child = ((ViewGroup) getChildAt(0)).getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
		}
		
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		getChildAt(2).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		getChildAt(3).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		getChildAt(4).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		
		setMeasuredDimension(layoutWidth, layoutHeight);
	}

	/**
	 * Each menu sits just past one edge, so it starts off-screen, and opening means translating by
	 * its own size. For example, a 300 px left menu is laid out at x -300..0 and is fully shown at
	 * translationX 300.
	 */
	@Override
	protected void onLayout(boolean arg0, int l, int t, int r, int b) {
		// the content fills the whole layout
		r -= l; b -= t; l = 0; t = 0;
		getChildAt(0).layout(l, t, r, b);
		
		// Lay out the left menu...
		leftMenuWidth = getChildAt(1).getLayoutParams().width;
		getChildAt(1).layout(l - leftMenuWidth, t, l, b);
		// Children 1 to 4 must be ViewGroups; each direct child is narrowed to its menu by
		// clampChildWidth.
		for (int i = 0; i < ((ViewGroup) getChildAt(1)).getChildCount(); i++) {
			View child = ((ViewGroup) getChildAt(1)).getChildAt(i);
			clampChildWidth(child, (float) ((float) leftMenuWidth / (float) viewWidth));
		}
		
		// Lay out the right menu...
		rightMenuWidth = getChildAt(2).getLayoutParams().width;
		getChildAt(2).layout(r, t, r + rightMenuWidth, b);
		for (int i = 0; i < ((ViewGroup) getChildAt(2)).getChildCount(); i++) {
			View child = ((ViewGroup) getChildAt(2)).getChildAt(i);
			clampChildWidth(child, (float) ((float) rightMenuWidth / (float) viewWidth));
		}
		
		// Hidden top menu...
		topMenuHeight = getChildAt(3).getLayoutParams().height;
		// Top and bottom menus span the full width and sit above and below the layout at their
		// param heights.
		getChildAt(3).layout(l, t - topMenuHeight, r, t);
		for (int i = 0; i < ((ViewGroup) getChildAt(3)).getChildCount(); i++) {
			View child = ((ViewGroup) getChildAt(3)).getChildAt(i);
			clampChildWidth(child, (float) ((float) topMenuHeight / (float) viewHeight));
		}
		
		// Hidden bottom menu...
		bottomMenuHeight = getChildAt(4).getLayoutParams().height;
		getChildAt(4).layout(l, b, r, b + bottomMenuHeight);
		for (int i = 0; i < ((ViewGroup) getChildAt(4)).getChildCount(); i++) {
			View child = ((ViewGroup) getChildAt(4)).getChildAt(i);
			clampChildWidth(child, (float) ((float) bottomMenuHeight / (float) viewHeight));
		}
	}
	
	/**
	 * Narrows a menu child that is match-parent or wider than its menu to exactly the menu's width,
	 * then lays it out again at its current left and top.
	 */
	private void clampChildWidth(View child, float ratio){
		ViewGroup.LayoutParams childParam = child.getLayoutParams();
		// This is the menu's just-assigned width, because onLayout calls layout() on the menu
		// before looping over its children.
		int menuWidth = ((View) child.getParent()).getWidth();
		// The layout params are changed in place, so later measure and layout passes also see the
		// clamped width.
		if (childParam.width == ViewGroup.LayoutParams.FILL_PARENT || childParam.width == ViewGroup.LayoutParams.MATCH_PARENT || childParam.width > menuWidth) {
			childParam.width = menuWidth;
			child.layout(child.getLeft(), child.getTop(), (child.getLeft() + (int) childParam.width) , child.getBottom());
		}
	}

	/**
	 * DOWN records the start, MOVE lets detectDirection pick a side and then tracks the finger,
	 * and UP/CANCEL settles the chosen menu open or closed.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// save all necessary positions
				curX = lastX = downX = event.getX();
				curY = lastY = downY = event.getY();	
				
				/*
				 * check if we are touching around the edge,
				 * we check for all the 4 sides for the time being.
				 */
				edgeTouch = ((curX <= edgeSize || curX <= viewWidth - edgeSize) || (curY <= edgeSize || curY <= viewHeight - edgeSize)) ? true : false;
				// Consuming DOWN makes the framework deliver the following MOVE and UP events to
				// this listener.
				return true;
			case MotionEvent.ACTION_MOVE:
				// save the current value of the position X, Y
				curX = event.getX();
				curY = event.getY();
				
				// Must run before the translation below: it chooses openedMenu on the first move
				// and sets dragging whenever a side is chosen.
				detectDirection();
				if (dragging) {
					switch (openedMenu) {
						case LEFT:
							float diffX = (curX - lastX);
							// With the finger past the menu width the menu snaps fully open;
							// otherwise this step's delta is added and the result is clamped to
							// 0..leftMenuWidth. For example, width 300, translation 100 and a
							// finger moving from 150 to 170 give 120.
							float tmpX = (curX >= leftMenuWidth) ? leftMenuWidth : (getChildAt(1).getTranslationX() + diffX);
							float finalX = (tmpX >= leftMenuWidth) ? leftMenuWidth : ((tmpX <= 0) ? 0 : tmpX);
							getChildAt(1).setTranslationX(finalX);
							
							// Continuing the example, 120 / 300 = 0.4 gives content alpha 1 - 0.32
							// = 0.68.
							dimContent(finalX / leftMenuWidth);
							if (slideContent) {
								getChildAt(0).setTranslationX(finalX);
							}
						break;
						case RIGHT:
							float diffXR = (curX - lastX);
							// Mirror of the left case with negative translation: a finger left of
							// viewWidth - rightMenuWidth snaps to -rightMenuWidth, and otherwise
							// the result is clamped to -rightMenuWidth..0.
							float tmpXR = (curX <= viewWidth - rightMenuWidth) ? rightMenuWidth * -1 : (getChildAt(2).getTranslationX() + diffXR);
							float finalXR = (tmpXR <= -rightMenuWidth) ? -rightMenuWidth : ((tmpXR >= 0) ? 0 : tmpXR);
							getChildAt(2).setTranslationX(finalXR);
							
							// Dividing by the negative width turns the negative translation into a
							// positive open ratio.
							dimContent(finalXR / -rightMenuWidth);
							if (slideContent) {
								getChildAt(0).setTranslationX(finalXR);
							}
						break;
						case TOP:
							float diffY = (curY - lastY);
							// Vertical counterpart of the left case, clamped to 0..topMenuHeight.
							float tmpY = (curY >= topMenuHeight) ? topMenuHeight : (getChildAt(3).getTranslationY() + diffY);
							float finalY = (tmpY >= topMenuHeight) ? topMenuHeight : ((tmpY <= 0) ? 0 : tmpY);
							getChildAt(3).setTranslationY(finalY);
							
							dimContent(finalY / topMenuHeight);
							if (slideContent) {
								getChildAt(0).setTranslationY(finalY);
							}
						break;
						case BOTTOM:
							float diffYB = (curY - lastY);
							float tmpYB = (curY <= viewHeight - bottomMenuHeight) ? bottomMenuHeight * -1 : (getChildAt(4).getTranslationY() + diffYB);
							float finalYB = (tmpYB <= -bottomMenuHeight) ? -bottomMenuHeight : ((tmpYB >= 0) ? 0 : tmpYB);
							getChildAt(4).setTranslationY(finalYB);
							
							dimContent(finalYB / -bottomMenuHeight);
							if (slideContent) {
								getChildAt(0).setTranslationY(finalYB);
							}
						break;
						default:
						break;
					}
				}
				// Updated after every move, dragging or not, so the next delta is measured from
				// this event.
				lastX = curX;
				lastY = curY;
			break;
			case MotionEvent.ACTION_MASK:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Direction is judged over the whole gesture, from the down point to the last move
				// position, since UP does not update curX or curY.
				boolean swipedRight = (curX > downX) ? true : false;
				boolean swipedLeft = (curX < downX) ? true : false;
				boolean swipedDown = (curY > downY) ? true : false;
				boolean swipedUp = (curY < downY) ? true : false;
				
				switch (openedMenu) {
					case LEFT:
						float leftDrag = getChildAt(1).getTranslationX();
						// The menu opens only if the gesture ended toward its opening side and the
						// menu is more than a fifth shown. For example, width 300 needs a
						// translation over 60; otherwise it closes, which also clears openedMenu.
						if (swipedRight && (leftDrag > (leftMenuWidth / 5f))) {
							openLeftMenu();
						}else{
							closeLeftMenu();
						}
					break;
					case RIGHT:
						float rightDrag = getChildAt(2).getTranslationX();
						if (swipedLeft && (rightDrag < (-rightMenuWidth / 5f))) {
							openRightMenu();
						}else{
							closeRightMenu();
						}
					break;
					case TOP:
						float downDrag = getChildAt(3).getTranslationY();
						if (swipedDown && (downDrag > (topMenuHeight / 5f))) {
							openTopMenu();
						}else{
							closeTopMenu();
						}
					break;
					case BOTTOM:
						float upDrag = getChildAt(4).getTranslationY();
						if (swipedUp && (upDrag < (-bottomMenuHeight / 5f))) {
							openBottomMenu();
						}else{
							closeBottomMenu();
						}
					break;
					default:
					break;
				}
				// openedMenu survives an open, so on the next gesture detectDirection keeps
				// dragging the already open side.
				dragging = false;
				downX = downY = lastX = lastY = curX = curY = 0;	
			break;
		}
		
		return true;
	}
	
	// fades the content by up to 80% of the given open ratio
	private void dimContent(float f){
		getChildAt(0).setAlpha(fullAlpha-((f*80)/100));
	}
	
	/**
	 * Chooses a side only when none is set and no menu is open, based on whichever axis moved more
	 * in this step (ties count as vertical). Moving right picks LEFT and moving down picks TOP.
	 * Moving left picks RIGHT and moving up picks BOTTOM only past the left menu width or top menu
	 * height. A step with no movement chooses nothing.
	 */
	private void detectDirection() {
		if (openedMenu == MenuSide.NONE) {
			edgeTouch = false;
			float horizontalDiff = Math.abs((curX - lastX));
			float verticalDiff = Math.abs((curY - lastY));
			if (!menuOpen) {
				if (horizontalDiff > verticalDiff) {
					if (curX < lastX && curX > leftMenuWidth) {
						openedMenu = MenuSide.RIGHT;
					}else if (curX > lastX) {
						openedMenu = MenuSide.LEFT;
					}
				}else{
					if (curY < lastY && curY > topMenuHeight) {
						openedMenu = MenuSide.BOTTOM;
					}else if (lastY < curY) {
						openedMenu = MenuSide.TOP;
					}
				}
			}
		}
		// Re-evaluated on every move, so once a side is set every following move translates it.
		dragging = (openedMenu != MenuSide.NONE) ? true : false;
	}
	
	private void onMenuOpened(){
		menuOpen = true;
		// Replaces whatever alpha dimContent left during the drag with the fixed dimmed value.
		getChildAt(0).setAlpha(dimAlpha);
	}
	
	private void onMenuClosed(){
		menuOpen = false;
		// Clearing the side lets the next gesture choose any direction again.
		openedMenu = MenuSide.NONE;
		getChildAt(0).setAlpha(fullAlpha);
	}
	
	public void dismiss(){
		closeOpenedMenu();
	}
	
	/**
	 * Animates from wherever the drag left the menu to translationX equal to its width, fully in
	 * view.
	 */
	private void openLeftMenu(){
		getChildAt(1).animate().translationX(leftMenuWidth)
		.setDuration(animDuration)
		.setInterpolator(new AccelerateInterpolator())
		.start();
		if (slideContent) {
			getChildAt(0).animate().translationX(leftMenuWidth)
			.setDuration(animDuration)
			.setInterpolator(new AccelerateInterpolator())
			.start();
		}
		// The state flips when the animation starts, not when it ends, so getOpenedMenuType
		// reports the menu as open while it is still sliding.
		onMenuOpened();
	}
	private void closeLeftMenu(){
		// Translation 0 returns the menu to its off-screen layout position.
		getChildAt(1).animate().translationX(0)
		.setDuration(animDuration)
		.setInterpolator(new AccelerateInterpolator())
		.start();
		if (slideContent) {
			getChildAt(0).animate().translationX(0)
			.setDuration(animDuration)
			.setInterpolator(new AccelerateInterpolator())
			.start();
		}
		onMenuClosed();
	}
	private void openRightMenu(){
		// The right menu opens by moving left, so its target translation is negative.
		getChildAt(2).animate().translationX(-rightMenuWidth)
		.setDuration(animDuration)
		.setInterpolator(new AccelerateInterpolator())
		.start();
		if (slideContent) {
			getChildAt(0).animate().translationX(-rightMenuWidth)
			.setDuration(animDuration)
			.setInterpolator(new AccelerateInterpolator())
			.start();
		}
		onMenuOpened();
	}
	private void closeRightMenu(){
		getChildAt(2).animate().translationX(0)
		.setDuration(animDuration)
		.setInterpolator(new AccelerateInterpolator())
		.start();
		if (slideContent) {
			getChildAt(0).animate().translationX(0)
			.setDuration(animDuration)
			.setInterpolator(new AccelerateInterpolator())
			.start();
		}
		onMenuClosed();
	}
	private void openTopMenu(){
		// The top menu moves down by its own height to come fully into view.
		getChildAt(3).animate().translationY(topMenuHeight)
		.setDuration(animDuration)
		.setInterpolator(new AccelerateInterpolator())
		.start();
		if (slideContent) {
			getChildAt(0).animate().translationY(topMenuHeight)
			.setDuration(animDuration)
			.setInterpolator(new AccelerateInterpolator())
			.start();
		}
		onMenuOpened();
	}
	private void closeTopMenu(){
		getChildAt(3).animate().translationY(0)
		.setDuration(animDuration)
		.setInterpolator(new AccelerateInterpolator())
		.start();
		if (slideContent) {
			getChildAt(0).animate().translationY(0)
			.setDuration(animDuration)
			.setInterpolator(new AccelerateInterpolator())
			.start();
		}
		onMenuClosed();
	}
	private void openBottomMenu(){
		// The bottom menu opens upward, hence the negative height.
		getChildAt(4).animate().translationY(-bottomMenuHeight)
		.setDuration(animDuration)
		.setInterpolator(new AccelerateInterpolator())
		.start();
		if (slideContent) {
			getChildAt(0).animate().translationY(-bottomMenuHeight)
			.setDuration(animDuration)
			.setInterpolator(new AccelerateInterpolator())
			.start();
		}
		onMenuOpened();
	}
	/**
	 * Like the other close methods, this resets the shared open state as soon as the animation
	 * starts.
	 */
	private void closeBottomMenu(){
		getChildAt(4).animate().translationY(0)
		.setDuration(animDuration)
		.setInterpolator(new AccelerateInterpolator())
		.start();
		if (slideContent) {
			getChildAt(0).animate().translationY(0)
			.setDuration(animDuration)
			.setInterpolator(new AccelerateInterpolator())
			.start();
		}
		onMenuClosed();
	}
}
