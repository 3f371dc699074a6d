/*
 * A three-child layout: child 0 is the content, child 1 the left menu and child 2 the right menu.
 * onLayout places each menu just off-screen beside the content, and opening animates the menu's
 * translationX so it slides into view. While a menu is open, a black semi-transparent overlay is
 * added inside the content, which must be a ViewGroup, and tapping it closes the menu. The open
 * side and the open flag are static, so every instance shares them. Menu widths are read from the
 * children's layout params in onLayout, so opening before the first layout slides by 0.
 */
package com.quaberix.flexcoder2.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

public class LeftRightMenuLayout extends ViewGroup {

	public LeftRightMenuLayout(Context context) {
		super(context);
		initOverlay();
	}

	public LeftRightMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOverlay();
	}

	public LeftRightMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initOverlay();
	}

	private final String TAG = LeftRightMenuLayout.class.getSimpleName();
	/**
	 * Animation length in milliseconds, shared by every open and close slide.
	 */
	private final long animDuration = 300;
	/**
	 * Applied both to the overlay view and to the content itself while a menu is open.
	 */
	private final float overlayAlpha = 0.7f;
	private final float openAlpha = 1.0f;
	
	/**
	 * When true, the content slides by the same distance as the menu, so the two move together.
	 */
	private boolean animateContent = false;

	public enum MenuSide {
		NONE, LEFT, TOP, RIGHT, BOTTOM
	}

	private int measuredWidth, measuredHeight;
	private int leftMenuWidth,rightMenuWidth;
	/**
	 * Static, so it is shared by all instances and can be read through the static getOpenMenu.
	 */
	private static MenuSide openMenu = MenuSide.NONE;
	public static boolean menuOpen = false;

	View overlay;
	private void initOverlay() {
		
		// The listener removes itself on its first call, so the size is recorded only once, at the
		// first draw.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

		    @Override
		    public boolean onPreDraw() {
		        getViewTreeObserver().removeOnPreDrawListener(this);
		        measuredWidth = getWidth();
		        measuredHeight = getHeight();
		        return true;
		    }

		});
		
		overlay = new View(getContext());
		overlay.setBackgroundColor(Color.BLACK);
		overlay.setAlpha(overlayAlpha);
		// Any tap on the dimmed content closes whichever menu is open.
		overlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
	}

	public View getContent() {
		return getChildAt(0);
	}

	public View getLeftMenu() {
		return getChildAt(1);
	}

	public View getRightMenu() {
		return getChildAt(2);
	}

	private void closeOpenMenu() {

		if (menuOpen) {

			// Only LEFT and RIGHT have close animations, so any other side does nothing here.
			switch (openMenu) {

			case LEFT:
				closeLeftMenu();
				break;
			case RIGHT:
				closeRightMenu();
				break;
			default:
				break;
			}
		}
	}

	public static MenuSide getOpenMenu() {

		// Reports NONE whenever menuOpen is false, even if openMenu still holds a side.
		if (menuOpen) {
			return openMenu;
		}
		return MenuSide.NONE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Children past index 2 are neither measured nor laid out.
		if (getChildCount() < 3) {
			throw new IllegalStateException(
					"LeftRightMenuLayout requires three children");
		}

		final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

		final int width = MeasureSpec.makeMeasureSpec(maxWidth,
				MeasureSpec.UNSPECIFIED);
		final int height = MeasureSpec.makeMeasureSpec(maxHeight,
				MeasureSpec.UNSPECIFIED);

		final int contentWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth,
				MeasureSpec.AT_MOST);
		final int contentHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight,
				MeasureSpec.AT_MOST);
		
		getContent().measure(contentWidthSpec, contentHeightSpec);
		
		// retrieve the layout parameters to get the specified width of menu
		LayoutParams  lp1 = getChildAt(1).getLayoutParams();
        LayoutParams  lp2 = getChildAt(2).getLayoutParams();
		
		// Each menu gets at most its layout-param width and the same height limit as the content.
		getLeftMenu().measure(MeasureSpec.makeMeasureSpec(lp1.width, MeasureSpec.AT_MOST), contentHeightSpec);
		getRightMenu().measure(MeasureSpec.makeMeasureSpec(lp2.width, MeasureSpec.AT_MOST), contentHeightSpec);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		getContent().layout(0, 0, r - l, b - t);
		
		// retrieve the layout parameters to get the specified width of menu
		LayoutParams  lp = getChildAt(1).getLayoutParams();
		
		// Cached here, and openLeftMenu slides by this cached value.
		leftMenuWidth = lp.width;
		
		// The left menu lies just left of the content, e.g. width 300 places it from -300 to 0.
		// Opening translates it by +300.
		getLeftMenu().layout(-leftMenuWidth, 0, 0, b - t);
		
		lp = getChildAt(2).getLayoutParams();
		
		rightMenuWidth = lp.width;
		
		// The right menu lies just right of the content and opens with a negative translation.
		getRightMenu().layout(r - l, 0, r - l + rightMenuWidth, b - t);
	}

	/**
	 * Only the layout param changes; the new width is picked up at the next onLayout, and a menu
	 * that is already open keeps its current translation.
	 */
	public void setLeftMenuWidth(int width){
		
		View v = getLeftMenu();
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = width;
		v.setLayoutParams(params);
		v.requestLayout();
		requestLayout();
		invalidate();
	}
	
	public void setRightMenuWidth(int width){
		
		View v = getRightMenu();
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = width;
		v.setLayoutParams(params);
		v.requestLayout();
		requestLayout();
		invalidate();
	}
	
	/**
	 * The content must be a ViewGroup for this cast. The overlay is added only while it has no
	 * parent.
	 */
	private void showOverlay(){
		
		menuOpen = true;
		getContent().setAlpha(overlayAlpha);
		// The check keeps the overlay from being added a second time when a menu is opened while
		// the overlay is still shown, since a view with a parent cannot be added again.
		if (overlay.getParent() == null) {
			((ViewGroup)getContent()).addView(overlay);
		}
		getContent().setClickable(false);
		getLeftMenu().setClickable(true);
		getRightMenu().setClickable(true);
	}
	
	private void hideOverlay(){
		
		menuOpen = false;
		openMenu = MenuSide.NONE;
		// Restores the full alpha that showOverlay lowered.
		getChildAt(0).setAlpha(openAlpha);
		((ViewGroup)getChildAt(0)).removeView(overlay);
		getContent().setClickable(true);
		getLeftMenu().setClickable(false);
		getRightMenu().setClickable(false);
	}
	
	public void closeMenu() {
		
		// closeOpenMenu acts only while menuOpen is true; the resets after it leave the state at
		// NONE and closed even when nothing was open.
		closeOpenMenu();
		openMenu = MenuSide.NONE;
		menuOpen = false;
	}
	
	/**
	 * The value passed is the final translationX, not an offset, so 0 returns the view to its
	 * laid-out place. The view uses a hardware layer while it moves, and onAnimationEnd switches
	 * it back.
	 */
	private ObjectAnimator animateTranslation(final View target, float xDelta, long duration) {
		
		// hardware acceleration
		target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", xDelta);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		
		animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            	
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // clear hardware layer flags.
                target.setLayerType(LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            	
            }

            @Override
            public void onAnimationStart(Animator animation) {

            	
            }
        });
		return animator;
	}

	public void openLeftMenu() {
		
		openMenu = MenuSide.LEFT;
		menuOpen = true;
		
		// With width 300, the menu laid out from -300 to 0 ends on screen from 0 to 300.
		animateTranslation(getLeftMenu(), leftMenuWidth, animDuration).start();
		if(animateContent){
			animateTranslation(getContent(), leftMenuWidth, animDuration).start();
		}
		
		showOverlay();
	}

	private void closeLeftMenu() {
		
		animateTranslation(getLeftMenu(), 0, animDuration).start();
		if(animateContent){
			animateTranslation(getContent(), 0, animDuration).start();
		}
		hideOverlay();
	}

	public void openRightMenu() {
		
		openMenu = MenuSide.RIGHT;
		menuOpen = true;
		
		// With width 250 on a screen w pixels wide, the menu moves from w..w+250 to w-250..w.
		animateTranslation(getRightMenu(), -rightMenuWidth, animDuration).start();
		if(animateContent){
			animateTranslation(getContent(), -rightMenuWidth, animDuration).start();
		}
		showOverlay();
	}

	private void closeRightMenu() {
		
		animateTranslation(getRightMenu(), 0, animDuration).start();
		if(animateContent){
			animateTranslation(getContent(), 0, animDuration).start();
		}
		
		hideOverlay();
	}
}
