/*
 * Gives lower-camel-case keys for relative positioning: placement next to siblings, alignment to
 * siblings or the parent, centering, and sizing modes such as wrapContent, custom and percent. The
 * fields are not final.
 */
package com.quaberix.flexcoder2.items.properties;

public class RelativeLayoutRules{
	public static String RIGHT_OF = "toRightOf";
	public static String LEFT_OF = "toLeftOf";
	public static String ABOVE = "above";
	public static String ALIGN_TOP = "alignTop";
	public static String ALIGN_BOTTOM = "alignBottom";
	public static String ALIGN_LEFT = "alignLeft";
	public static String ALIGN_RIGHT = "alignRight";
	public static String ALIGN_VERTICAL_CENTER ="alignVerticalCenter";
	public static String ALIGN_HORIZONTAL_CENTER ="alignHorizontalCenter";
	public static String ALIGN_PARENT_LEFT = "alignParentLeft";
	public static String ALIGN_PARENT_RIGHT = "alignParentRight";
	public static String ALIGN_PARENT_TOP = "alignParentTop";
	public static String ALIGN_PARENT_BOTTOM = "alignParentBottom";
	/**
	 * Also a sizing mode, listed among the alignment keys, like CUSTOM and PERCENT below.
	 */
	public static String WRAP_CONTENT= "wrapContent";
	public static String BELOW = "below";
	public static String CENTER_HORIZONTAL= "centerHorizontal";
	public static String CENTER_VERTICAL= "centerVertical";
	public static String CUSTOM= "custom";
	public static String PERCENT= "percent";
}
