/*
 * Turns the PROPERTY children of an XML node into one NodeProperties object that the parser keeps,
 * and reads single values back as strings. readProperties passes each Name/Value pair to
 * setProperty. Names found in propertyNames are also forwarded to readBaseProperties on whichever
 * owner was given to the constructor. It returns a clone, so the caller gets a snapshot while the
 * parser's own object keeps collecting values across calls.
 */
package com.quaberix.flexcoder2.tree;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.quaberix.flexcoder2.items.list.GroupListItem;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;

public final class NodePropertyParser {
	/**
	 * Names that are also handed to the owner's readBaseProperties. The check in isPropertyName is
	 * exact and case-sensitive.
	 */
	private String [] propertyNames = new String [] { "Bg Resource Id", "Value", "CSS Id", "Visible", "Enable", "DataSourceId", "TextColor" };

	private GroupListItem listener;
	/**
	 * Never reset by readProperties, so a value read from an earlier node persists until a later
	 * node sets the same key again.
	 */
	private NodeProperties properties;
	/**
	 * Each constructor sets exactly one of listener and orientation, and readProperties forwards
	 * to whichever is non-null.
	 */
	private ListPropertyNames orientation;
	
	public NodePropertyParser( GroupListItem listener ) {
		this.listener = listener;
		properties = new NodeProperties( );
	}
	
	public NodePropertyParser( ListPropertyNames pOrientation ) {
		orientation = pOrientation;
		properties = new NodeProperties( );
	}
	
	public NodeProperties getProperties() {
		return properties;
	}
	
	public NodeProperties readProperties( Node n )
	{
		NodeProperties properties2 = new NodeProperties();
		NodeList children = n.getChildNodes();
		for( int k = 0; k < children.getLength(); k++) {
			Node nn = children.item(k);
			if(nn.getNodeName().equals("PROPERTY"))
			{
				// Reading Node Properties
				String name = nn.getAttributes().getNamedItem("Name").getNodeValue();
				String value = nn.getAttributes().getNamedItem("Value").getNodeValue();
				// Every pair goes to setProperty first; names it does not know are dropped there
				// with no error.
				setProperty( name, value );
				if( isPropertyName( name ) == true )
				{
					if(orientation!=null)
						orientation.readBaseProperties( nn );
					if(listener!=null)
						listener.readBaseProperties( nn );
				}
			}
		}
		
		try {
			// Cloning separates the returned object from the accumulating one, so later calls do
			// not change results already handed out.
			properties2 = (NodeProperties) properties.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return properties2;
	}
	
	/**
	 * Keys are compared with equals and the first matching branch wins; unknown names leave the
	 * object unchanged. Each key fills the field shown in its branch, for example the MarginTop
	 * value goes into bgResourceId. Integer.parseInt throws NumberFormatException on non-numeric
	 * text. Boolean.parseBoolean gives true only for "true" in any case and false for anything
	 * else, including null.
	 */
	public void setProperty( String name, String value )
	{
		
		if(name.equals( PropertyKeys.ThumbDirection ))
			properties.orientation = properties.parseOrientation( value );
		else if(name.equals( PropertyKeys.MarginTop ))
			properties.bgResourceId = value;
		else if(name.equals( PropertyKeys.MarginBottom ))
			properties.value = value;
		else if(name.equals( PropertyKeys.MarginLeft ))
			properties.cssId = value;
		else if(name.equals( PropertyKeys.MarginRight ))
			properties.dataSourceId = value;
		else if(name.equals( PropertyKeys.CellSpaceWidth ))
			properties.textColor = value;
		else if(name.equals( PropertyKeys.CellSpaceHeight ))
			properties.fontName = value;
		else if(name.equals( PropertyKeys.CellCount ))
			properties.fontSize = Integer.parseInt(value);
		else if(name.equals( PropertyKeys.VerticalAlignment ))
			properties.verticalAlignment = value;
		else if(name.equals( PropertyKeys.HorizontalAlignment ))
			properties.horizontalAlignment = value;
		else if(name.equals( PropertyKeys.ContentVerticalAlignment ))
			properties.labelVerticalAlignment = value;
		else if(name.equals( PropertyKeys.ContentHorizontalAlignment ))
			properties.labelHorizontalAlignment = value;
		else if(name.equals( PropertyKeys.IndicatorEnable ))
			properties.enabled = Boolean.parseBoolean(value);
		else if(name.equals( PropertyKeys.ScrollBarVisible ))
			properties.visible = Boolean.parseBoolean(value);
		else if(name.equals( PropertyKeys.Paging ))
			properties.selectable = Boolean.parseBoolean(value);
		else if(name.equals( PropertyKeys.KeepSelection ))
			properties.draggable = Boolean.parseBoolean(value);
		else if(name.equals( PropertyKeys.PagingSize ))
			properties.marginX = Integer.parseInt( value );
		else if(name.equals( PropertyKeys.MaxItemSize ))
			properties.marginY = Integer.parseInt( value );
	}
	
	/**
	 * Reverses setProperty for most keys. Keys that write bgResourceId, value, cssId or
	 * dataSourceId have no branch here and return null, as do unknown names. The last two branches
	 * use startsWith, so any name that begins with the PagingSize or MaxItemSize key matches.
	 */
	public String getProperty( String name )
	{
		if(name.equals( PropertyKeys.ThumbDirection )) {
			return properties.orientationName();
		}
		else if(name.equals( PropertyKeys.CellSpaceWidth )) {
			return properties.textColor;
		}
		else if(name.equals( PropertyKeys.CellSpaceHeight )) {
			return properties.fontName;
		}
		else if(name.equals( PropertyKeys.CellCount )) {
			return String.valueOf( properties.fontSize );
		}
		else if(name.equals( PropertyKeys.VerticalAlignment )) {
			return properties.verticalAlignment;
		}
		else if(name.equals( PropertyKeys.HorizontalAlignment )) {
			return properties.horizontalAlignment;
		}
		else if(name.equals( PropertyKeys.ContentVerticalAlignment )) {
			return properties.labelVerticalAlignment;
		}
		else if(name.equals( PropertyKeys.ContentHorizontalAlignment )) {
			return properties.labelHorizontalAlignment;
		}
		else if(name.equals( PropertyKeys.IndicatorEnable )) {
			return String.valueOf( properties.enabled );
		}
		else if(name.equals( PropertyKeys.ScrollBarVisible )) {
			return String.valueOf( properties.visible );
		}
		else if(name.equals( PropertyKeys.Paging )) {
			return String.valueOf( properties.selectable );
		}
		else if(name.equals( PropertyKeys.KeepSelection )) {
			return String.valueOf( properties.draggable );
		}
		else if(name.startsWith( PropertyKeys.PagingSize )) {
			return String.valueOf( properties.marginX );
		}
		else if(name.startsWith( PropertyKeys.MaxItemSize )) {
			return String.valueOf( properties.marginY );
		}
		
		return null;
	}
	
	/**
	 * Linear scan over propertyNames that stops at the first exact match; an empty or unknown name
	 * gives false.
	 */
	private boolean isPropertyName( String property_name )
	{
		boolean b = false;
		for( String t : propertyNames ) {
			b |= t.equals( property_name );
			if( b == true )
				break;
		}
		return b;
	}
	
	public int getMarginX() {
		return properties.marginX;
	}
	
	public int getMarginY() {
		return properties.marginY;
	}
	
}
