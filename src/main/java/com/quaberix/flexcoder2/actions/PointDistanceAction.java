/*
 * Passes the Point Start and Point Stop text values to GeneralUtils.getDistanceMeters and returns
 * its result as text. A missing binding contributes an empty string, a null text value contributes
 * "null", and any exception makes the action return null instead.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.managers.GeneralUtils;

public class PointDistanceAction extends Action{

	private final String pointStartKey = "Point Start";
	private final String pointStopKey = "Point Stop";
	
	public PointDistanceAction(Context context) {
		super(context, calculateDistance);
	}

	@Override
	public String perform() {
		try{
			ItemBinding itemPropertyPointStart = findProperty(pointStartKey);
			ItemBinding itemPropertyPointStop = findProperty(pointStopKey);
			
			String pointStart = "";
			String pointStop = "";
			if (itemPropertyPointStart != null) {
				pointStart = itemPropertyPointStart.getTextValue() + "";
			}
			if (itemPropertyPointStop != null) {
				pointStop = itemPropertyPointStop.getTextValue() + "";
			}
			// The concatenation turns whatever getDistanceMeters returns into the action's string
			// result.
			return GeneralUtils.getDistanceMeters(pointStart ,pointStop) + "";
		}catch(Exception ex){}
		return null;
	}
	
	public String getPointStartKey() {
		return pointStartKey;
	}

	public String getPointStopKey() {
		return pointStopKey;
	}
	
}
