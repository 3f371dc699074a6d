/*
 * Implements ColorIndexHolder.IndexProvider by passing the value to
 * GeneralUtils.computeMaxTextSize with a null second argument.
 */
package com.quaberix.flexcoder2.items.chart;

import com.quaberix.flexcoder2.managers.GeneralUtils;

public class ColorIndexProvider implements ColorIndexHolder.IndexProvider {
	@Override
    public int toIndex(int px) {
        return GeneralUtils.computeMaxTextSize(px, null);
	}
}
