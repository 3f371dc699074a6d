/*
 * Draws a polyline on a map item from the rows of another component's data source, using two
 * property values as the latitude and longitude column names. The map comes from the Map binding
 * and must be of type TYPE_MAP; the rows come from the view of the Data Source binding's
 * component. Any exception, including one from a missing Data Source binding, is printed and the
 * action returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.map.MapItem;

public class MapPlotAction extends Action{

	private final String mapKey = "Map";
	private final String dataSourceKey = "Data Source";
	private final String latitudeKey = "Column Latitude";
	private final String longitudeKey = "Column Longitude";
	
	public MapPlotAction(Context context) {
		super(context, drawPolyline);
	}

	@Override
	public String perform() {
		try{
			ItemBinding itemPropertyMap = findProperty(mapKey);
			ItemBinding itemPropertySource = findProperty(dataSourceKey);
			ItemBinding itemPropertyColLat = findProperty(latitudeKey);
			ItemBinding itemPropertyColLong = findProperty(longitudeKey);
			
			String colLat = "";
			String colLong = "";
			if (itemPropertyColLat != null) {
				// Appending "" turns a null text value into the string "null" instead of leaving
				// it null; an absent binding keeps the empty default.
				colLat = itemPropertyColLat.getTextValue() + "";
			}
			if (itemPropertyColLong != null) {
				colLong = itemPropertyColLong.getTextValue() + "";
			}
			if (itemPropertyMap != null) {
				BaseItem source = itemPropertyMap.getComponent();
				if (source != null && source.type.compareTo(ItemTypes.TYPE_MAP) == 0) {
					((MapItem) source).drawPolyline(itemPropertySource.getComponent().getDataSource().getView(), colLat, colLong);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The four getters return the property keys that perform uses to look up its bindings.
	 */
	public String getMapKey() {
		return mapKey;
	}

	public String getDataSourceKey() {
		return dataSourceKey;
	}

	public String getLatitudeKey() {
		return latitudeKey;
	}

	public String getLongitudeKey() {
		return longitudeKey;
	}
	
}
