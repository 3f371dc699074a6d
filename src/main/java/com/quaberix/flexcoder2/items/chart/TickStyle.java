/*
 * An immutable description of one set of ticks on a chart axis: colour, thickness, length, and a
 * tick type kept as a name and turned into an NChartAxisTickType on request.
 */
package com.quaberix.flexcoder2.items.chart;

import com.evnezo.NChart.NChartAxisTickType;

public class TickStyle {

	private final int length;
	private final int color;
	private final int thickness;
	private final String typeName;

	public int getLength() {
		return length;
	}

	public int getColor() {
		return color;
	}

	public int getThickness() {
		return thickness;
	}

	public NChartAxisTickType getTickType() {
		// The name is compared with the enum's toString text, and anything else, including null,
		// gives Both.
		if (NChartAxisTickType.Inner.toString().equals(typeName)) {
			return NChartAxisTickType.Inner;
		} else if (NChartAxisTickType.Outer.toString().equals(typeName)) {
			return NChartAxisTickType.Outer;
		}
		return NChartAxisTickType.Both;
	}

	public TickStyle(int color, int thickness, int length, String type) {
		this.color = color;
		this.thickness = thickness;
		this.length = length;
		this.typeName = type;

	}

}
