package com.quaberix.flexcoder2.items.chart;

public class ColorIndexHolder {

	public interface IndexProvider {
		public int toIndex(int tagValue);
	}

	/**
	 * Static and shared by every ToolController. Replacing it changes the font style mapping for
	 * all charts.
	 */
	public static IndexProvider provider = new IndexProvider() {
		// the style tag is the index itself (0 NORMAL .. 3 BOLD_ITALIC); ColorIndexProvider computes a text size
		public int toIndex(int tagValue) {
			return tagValue;
		}
	};

}
