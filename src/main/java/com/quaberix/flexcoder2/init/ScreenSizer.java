package com.quaberix.flexcoder2.init;

/**
 * Scale results depend on the sizes stored by the latest sizing or refresh call.
 */
public interface ScreenSizer {

	public abstract int getWidth2();

	public abstract int getHeight2();

	public abstract void orientDimensions();

	public abstract int scaleWidth(int original_size);

	public abstract int scaleHeight(int original_size);

	public abstract int scaleSmallest(int original_size);

	public abstract int scaleLargest(int original_size);

	public abstract int scaleToBase(int original_size);

	public abstract void refreshSize();

}
