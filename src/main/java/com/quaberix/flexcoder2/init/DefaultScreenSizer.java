/*
 * Reads the display size from DynamicActivity.instance and keeps it in the public width and height
 * fields. getScreenWidth and getScreenHeight reload the size and, unless the current page uses
 * sensor orientation, swap the two values to match the page's orientation. The scale methods use
 * only these stored fields, so their results depend on the most recent call to getScreen*,
 * orientDimensions or refreshSize. Any exception while checking the page, such as there being no
 * current page, is swallowed, and the raw display size is kept.
 */
package com.quaberix.flexcoder2.init;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.config.AppConfig;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

public class DefaultScreenSizer implements ScreenSizer {
	public int width, height;

	/* (non-Javadoc)
	 * @see com.quaberix.flexcoder2.init.ScreenSizer#getScreenWidth()
	 */
	@Override
	public int getScreenWidth() {
		width = DynamicActivity.instance.getWindowManager().getDefaultDisplay()
				.getWidth();
		try {
			if (MenuPageManager.instance.getCurrentPage().orientationType
					.compareTo(PageContainer.ORIENTATION_SENSOR) != 0) {
				// orientDimensions reloads and may swap both fields, so this also updates height.
				orientDimensions();
			}
		} catch (Exception ex) {
		}
		return width;
	}

	/* (non-Javadoc)
	 * @see com.quaberix.flexcoder2.init.ScreenSizer#getScreenHeight()
	 */
	@Override
	public int getScreenHeight() {
		height = DynamicActivity.instance.getWindowManager()
				.getDefaultDisplay().getHeight();
		try {
			if (MenuPageManager.instance.getCurrentPage().orientationType
					.compareTo(PageContainer.ORIENTATION_SENSOR) != 0) {
				orientDimensions();
			}
		} catch (Exception ex) {
		}
		return height;
	}
	
	/* (non-Javadoc)
	 * @see com.quaberix.flexcoder2.init.ScreenSizer#orientDimensions()
	 */
	@Override
	public void orientDimensions() {
		height = DynamicActivity.instance.getWindowManager().getDefaultDisplay()
				.getHeight();
		width = DynamicActivity.instance.getWindowManager().getDefaultDisplay()
				.getWidth();
		// Swaps width and height to match the current page's orientation
		if(AppConfig.deviceType.contentEquals(AppConfig.TABLET)) {
			if (MenuPageManager.instance.getCurrentPage().orientationType
					.compareTo(PageContainer.ORIENTATION_PORTRAIT) == 0 && width < height) {
				int temp = width;
				width = height;
				height = temp;
			}
		} else if(AppConfig.deviceType.contentEquals(AppConfig.PHONE)) {
			if (MenuPageManager.instance.getCurrentPage().orientationType
					.compareTo(PageContainer.ORIENTATION_PORTRAIT) == 0) {
				// A phone showing a portrait page on a 1280x720 display gets width 720 and height
				// 1280.
				if(width>height) {
					int temp = width;
					width = height;
					height = temp;
				}
			} else if (MenuPageManager.instance.getCurrentPage().orientationType
					.compareTo(PageContainer.ORIENTATION_LANDSCAPE) == 0 && width < height) {
				int temp = width;
				width = height;
				height = temp;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.quaberix.flexcoder2.init.ScreenSizer#scaleWidth(int)
	 */
	@Override
	public int scaleWidth(int original_size) {
		int ret_val = 0;
		// Multiplying before dividing keeps precision in integer arithmetic, and the result is
		// truncated.
		ret_val = (original_size * width / GeneralUtils.getImageMaxWidth());
		return ret_val;
	}

	/* (non-Javadoc)
	 * @see com.quaberix.flexcoder2.init.ScreenSizer#scaleHeight(int)
	 */
	@Override
	public int scaleHeight(int original_size) {
		int ret_val = 0;
		ret_val = (original_size * height / GeneralUtils.getImageMaxHeight());
		return ret_val;
	}

	/* (non-Javadoc)
	 * @see com.quaberix.flexcoder2.init.ScreenSizer#scaleSmallest(int)
	 */
	@Override
	public int scaleSmallest(int original_size) {
		int ret_val = 0;
		// Uses the shorter side against the design width, whatever the current orientation.
		if(width>height) {
			ret_val = (original_size * height / GeneralUtils.getDesignWidth());
		}
		else {
			ret_val = (original_size * width / GeneralUtils.getDesignWidth());
		}
		return ret_val;
	}

	/* (non-Javadoc)
	 * @see com.quaberix.flexcoder2.init.ScreenSizer#scaleLargest(int)
	 */
	@Override
	public int scaleLargest(int original_size) {
		int ret_val = 0;
		if(width<height) {
			ret_val = (original_size * height / GeneralUtils.getDesignHeight());
		}
		else {
			ret_val = (original_size * width / GeneralUtils.getDesignHeight());
		}
		return ret_val;
	}

	/* (non-Javadoc)
	 * @see com.quaberix.flexcoder2.init.ScreenSizer#scaleToBase(int)
	 */
	@Override
	public int scaleToBase(int original_size) {
		int ret_val = 0;
		if(width>height) {
			// Scales by the longer side against a base of 1280: with a longer side of 1920, a size
			// of 100 becomes 150.
			ret_val = (width * original_size / 1280);
		}
		else {
			ret_val = (height * original_size / 1280);
		}
		return ret_val;
	}
	
	/* (non-Javadoc)
	 * @see com.quaberix.flexcoder2.init.ScreenSizer#refreshSize()
	 */
	@Override
	public void refreshSize() {
		// Plain display size with no orientation swap.
		width = DynamicActivity.instance.getWindowManager().getDefaultDisplay()
				.getWidth();
		height = DynamicActivity.instance.getWindowManager()
				.getDefaultDisplay().getHeight();
	}
}
