package com.quaberix.flexcoder2.init;

/**
 * Scale results depend on the sizes stored by the latest sizing or refresh call.
 */
public interface ScreenSizer {

	public abstract int getScreenWidth();

	public abstract int getScreenHeight();

	public abstract void orientDimensions();

	public abstract int scaleWidth(int original_size);

	public abstract int scaleHeight(int original_size);

	public abstract int scaleSmallest(int original_size);

	public abstract int scaleLargest(int original_size);

	public abstract int scaleToBase(int original_size);

	public abstract void refreshSize();

	/**
	 * The percent methods take tenths of a percent (500 for "500%w", half the width), where the
	 * scale methods take design pixels. Device width and height are the shorter and the longer
	 * side of the screen.
	 */
	public default int percentOfWidth(int percent) {
		return percent * getScreenWidth() / 1000;
	}

	public default int percentOfHeight(int percent) {
		return percent * getScreenHeight() / 1000;
	}

	public default int percentOfDeviceWidth(int percent) {
		return percent * Math.min(getScreenWidth(), getScreenHeight()) / 1000;
	}

	public default int percentOfDeviceHeight(int percent) {
		return percent * Math.max(getScreenWidth(), getScreenHeight()) / 1000;
	}

}
