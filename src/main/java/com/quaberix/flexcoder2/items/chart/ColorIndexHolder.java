package com.quaberix.flexcoder2.items.chart;

public class ColorIndexHolder {

	public interface IndexProvider {
		public int toIndex(int tagValue);
	}

	/**
	 * Static and shared by every ToolController. Replacing it changes the font style mapping for
	 * all charts.
	 */
	public static IndexProvider provider = new ColorIndexProvider();

}
