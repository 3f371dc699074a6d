/*
 * Starts navigation to a point given as "latitude;longitude" in the Point Stop property, choosing
 * between the Google Maps and Yandex Navi apps by which of them are installed. With only one
 * present it opens that one directly; with both it shows a list dialog built from the Title and
 * Cancel Text properties; with neither it does nothing. Installation is checked by package name
 * through the activity's PackageManager, and every launch goes through DynamicActivity.instance.
 * perform returns null in every case, and parsing or launch failures are swallowed.
 */
package com.quaberix.flexcoder2.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.log.Logger;

public class NavigateAction extends Action{

	private static String titleKey = "Title";
	private static String cancelTextKey = "Cancel Text";
	private final String pointStopKey = "Point Stop";
	
	public NavigateAction(Context context) {
		super(context, navigate);
	}

	@Override
	public String perform() {
		try{
			ItemBinding itemPropertyTitle = findProperty(titleKey);
			ItemBinding itemPropertyCancelText = findProperty(cancelTextKey);
			ItemBinding itemPropertyPointStop = findProperty(pointStopKey);
			
			Logger.logDetail(NavigateAction.class.getName(), "perform", new String[]{"itemPropertyTitle is null ",itemPropertyTitle==null?"true":"false"});
			Logger.logDetail(NavigateAction.class.getName(), "perform", new String[]{"itemPropertyCancelText is null ",itemPropertyCancelText==null?"true":"false"});
			Logger.logDetail(NavigateAction.class.getName(), "perform", new String[]{"itemPropertyPointStop is null ",itemPropertyPointStop==null?"true":"false"});
			
			// Each value starts empty so a missing binding still yields a string, while a null
			// text value becomes "null" through the concatenation.
			String navTitle = "";
			String navCancelText = "";
			String pointStop = "";
			if (itemPropertyCancelText != null) {
				navCancelText = itemPropertyCancelText.getTextValue() + "";
			}
			if (itemPropertyPointStop != null) {
				pointStop = itemPropertyPointStop.getTextValue() + "";
			}
			if (itemPropertyTitle != null) {
				navTitle = itemPropertyTitle.getTextValue() + "";
			}
			// point is given as "latitude;longitude"
			String[] pointStopArr = pointStop.split(";");
			
			// Example: "10.5;20.25" gives lat "10.5" and lng "20.25"; a value without a semicolon,
			// including the empty default, splits into one element, so reading index 1 throws and
			// the catch ends the action.
			final String lat = pointStopArr[0];
			final String lng = pointStopArr[1];
			boolean google = isGoogleMapsInstalled();
			boolean yandex = isYandexNaviInstalled();
			// These branches cover three of the four install combinations; when neither app is
			// installed no branch runs and nothing opens.
			if(google && !yandex){
				openGoogleMaps(lat, lng);
			}else if(!google && yandex){
				openYandexNavi(lat, lng);
			}else if(google && yandex){
				showNavigationChooser(navTitle,navCancelText,lat, lng);
			}
		}catch(Exception ex){}
		return null;
	}
	
	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
	 * that exception is what marks the app as missing; flag 0 asks for no extra information.
	 */
	private boolean isAppInstalled(String uri) {
	    PackageManager pm = DynamicActivity.instance.getPackageManager();
	    boolean appInstalled = false;
	    try {
	        pm.getApplicationInfo(uri, 0);
	        appInstalled = true;
	    } catch (NameNotFoundException e) {
	        appInstalled = false;
	    }
	    return appInstalled;
	}

	private void openGoogleMaps(String lat,String lng){
		// The coordinates go into a google.navigation URI of the form q=lat, lng, and setPackage
		// pins the intent to the maps app so no other handler receives it.
		Uri gmmIntentUri = Uri.parse("google.navigation:q="+lat+", "+lng);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		mapIntent.setPackage("com.google.android.apps.maps");
		DynamicActivity.instance.startActivity(mapIntent);
	}
	
	private void openYandexNavi(String lat,String lng){
	    // The destination is passed as the lat_to and lon_to string extras of the build-route
	    // action, with the intent pinned to the navigator's package.
	    Intent yandexMap = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
	    yandexMap.setPackage("ru.yandex.yandexnavi");
	    
	    yandexMap.putExtra("lat_to", lat);
	    yandexMap.putExtra("lon_to", lng);
	    DynamicActivity.instance.startActivity(yandexMap);
	}
	
	private void showNavigationChooser(String title,String cancelText,final String lat,final String lng){
		// Indexes 0 and 1 match the two cases in onClick; the cancel entry at index 2 matches no
		// case, so picking it only closes the list.
		final CharSequence[] items = {"Google Maps", "Yandex Navi",cancelText};
		AlertDialog.Builder builder = new AlertDialog.Builder(DynamicActivity.instance);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int item) {
		        switch(item){
		        case 0:
		        	 openGoogleMaps(lat, lng);
		        	 break;
		        case 1:
		        	openYandexNavi(lat, lng);
		        	break;
		        }
		    }
		}).show();
	}
	
	/**
	 * Checks the same package name that openGoogleMaps targets.
	 */
	private boolean isGoogleMapsInstalled(){
		boolean google = isAppInstalled("com.google.android.apps.maps");
		return google;
	}
	
	/**
	 * Checks the same package name that openYandexNavi targets.
	 */
	private boolean isYandexNaviInstalled(){
		boolean yandexNavi = isAppInstalled("ru.yandex.yandexnavi");
		return yandexNavi;
	}
	
	public String getTitleKey() {
		return titleKey;
	}

	public String getCancelTextKey() {
		return cancelTextKey;
	}

	public String getPointStopKey() {
		return pointStopKey;
	}
	
}
