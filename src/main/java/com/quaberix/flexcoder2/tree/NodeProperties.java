/*
 * Holds the display and behaviour settings of one tree node as public fields, so other classes
 * read and write them directly. The full constructor sets every field, and the package-private
 * constructor sets only orientation, alignments and flags. Orientation travels as text:
 * parseOrientation reads it and orientationName writes it back, both using the two name constants.
 * Copies are made through clone.
 */
package com.quaberix.flexcoder2.tree;

import java.io.Serializable;

/*
 * Container class for all properties of the Node(Tree) component
 */
public class NodeProperties implements Serializable, Cloneable {
	private static final long serialVersionUID = -8930165041659924397L;
	
	/**
	 * Text forms of the two orientations, used by parseOrientation and orientationName.
	 */
	static final String VERTICAL_NAME = "Vertical";
	static final String HORIZONTAL_NAME = "Horizontal";
	
	public enum Orientation { VERTICAL, HORIZONTAL }
	public Orientation	orientation;
	public int			marginX;
	public int			marginY;
	public String		bgResourceId;
	public String		value;
	public String		cssId;
	public String		dataSourceId;
	public String		textColor;
	public String		fontName;
	public int			fontSize;
	public String		verticalAlignment;
	public String		horizontalAlignment;
	public String		labelVerticalAlignment;
	public String		labelHorizontalAlignment;
	public boolean		enabled;
	public boolean		visible;
	public boolean		selectable;
	public boolean		draggable;
	
	public NodeProperties( Orientation orient, String bgResId, String value2, String cssid, String dataSrcId, 
				String txtColor, String fontN, int fontS, String valign, String halign,
				String labelVAlign, String labelHAlign, 
				boolean enabled2, boolean visible2, boolean selectable2, boolean draggable2,
				int marginX2, int marginY2 )
	{
		orientation = orient;
		bgResourceId = bgResId;
		value = value2;
		cssId = cssid;
		dataSourceId = dataSrcId;
		textColor = txtColor;
		fontName = fontN;
		fontSize = fontS;
		verticalAlignment = valign;
		horizontalAlignment = halign;
		labelVerticalAlignment = labelVAlign;
		labelHorizontalAlignment = labelHAlign;
		
		enabled = enabled2;
		visible = visible2;
		selectable = selectable2;
		draggable = draggable2;
		marginX = marginX2;
		marginY = marginY2;
	}
	
	/**
	 * Strings not set here stay null and both margins and fontSize stay 0 until a parser fills
	 * them.
	 */
	NodeProperties( )
	{
		orientation = Orientation.VERTICAL;
		enabled = true;
		selectable = false;
		draggable = false;
		visible = true;
		verticalAlignment = "Top";
		horizontalAlignment = "Left";
		labelHorizontalAlignment = "Left";
		labelVerticalAlignment = "Top";
	}

	/**
	 * The match is exact and case-sensitive, so anything other than "Horizontal" (for example
	 * "horizontal" or "") gives VERTICAL. A null argument throws NullPointerException.
	 */
	Orientation parseOrientation( String x )
	{
		if( x.equals( HORIZONTAL_NAME ))
			return Orientation.HORIZONTAL;
		
		return Orientation.VERTICAL;
	}
	
	String orientationName()
	{
		return (orientation == Orientation.HORIZONTAL ? HORIZONTAL_NAME : VERTICAL_NAME);
	}
	
	/**
	 * The copy is built through the full constructor rather than super.clone, so every field is
	 * copied one by one. The shown body never throws the declared CloneNotSupportedException.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return new NodeProperties(orientation, bgResourceId, value, cssId, dataSourceId, textColor, fontName, fontSize, 
				verticalAlignment, horizontalAlignment, 
				labelVerticalAlignment, labelHorizontalAlignment, enabled, visible, selectable, draggable, marginX, marginY );
	}
}
