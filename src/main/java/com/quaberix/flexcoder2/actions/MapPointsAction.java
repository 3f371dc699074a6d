/*
 * Draws a route on a map item between two points given as text in the Point Start and Point Stop
 * properties. The map comes from the Source binding and is used only when its type equals
 * TYPE_MAP. Before drawing, perform logs whether each of the three bindings was found; since
 * exceptions are swallowed, those log lines are the only record of a failed run.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.map.MapItem;
import com.quaberix.flexcoder2.log.Logger;

public class MapPointsAction extends Action{

	private final String sourceKey = "Source";
	private final String pointStartKey = "Point Start";
	private final String pointStopKey = "Point Stop";
	
	public MapPointsAction(Context context) {
		super(context, drawRoute);
	}

	@Override
	public String perform() {
		try{
			ItemBinding itemProperty = findProperty(sourceKey);
			ItemBinding itemPropertyPointStart = findProperty(pointStartKey);
			ItemBinding itemPropertyPointStop = findProperty(pointStopKey);
			
			Logger.logDetail(MapPointsAction.class.getName(), "perform", new String[]{"itemProperty is null ",itemProperty==null?"true":"false"});
			Logger.logDetail(MapPointsAction.class.getName(), "perform", new String[]{"itemPropertyPointStart is null ",itemPropertyPointStart==null?"true":"false"});
			Logger.logDetail(MapPointsAction.class.getName(), "perform", new String[]{"itemPropertyPointStop is null ",itemPropertyPointStop==null?"true":"false"});
			
			String pointStart = "";
			String pointStop = "";
			if (itemPropertyPointStart != null) {
				// A null text value becomes "null" through the concatenation, while an absent
				// binding leaves the empty string; drawRoute receives either form.
				pointStart = itemPropertyPointStart.getTextValue() + "";
			}
			if (itemPropertyPointStop != null) {
				pointStop = itemPropertyPointStop.getTextValue() + "";
			}
			if (itemProperty != null) {
				BaseItem source = itemProperty.getComponent();
				if (source != null && source.type.equals(ItemTypes.TYPE_MAP)) {
					((MapItem) source).drawRoute(pointStart, pointStop);
				}
			}
		}catch(Exception ex){
		}
		// Reached after drawing and after any swallowed exception alike, so the result is null
		// either way.
		return null;
	}
	
	/**
	 * The getters return the keys of the three bindings perform reads.
	 */
	public String getSourceKey() {
		return sourceKey;
	}

	public String getPointStartKey() {
		return pointStartKey;
	}

	public String getPointStopKey() {
		return pointStopKey;
	}
	
}
