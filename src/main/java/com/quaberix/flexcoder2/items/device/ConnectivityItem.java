/*
 * Exposes the device's active network as item properties. getPropertyValue asks the superclass
 * first and answers the four network keys only when that returns null. Each getter reads the
 * active NetworkInfo from ConnectivityManager through the shared DynamicActivity.instance on every
 * call, so values reflect the moment of the read and nothing is cached. With no active network,
 * the string getters return the literal text "null" and getIsConnected returns false.
 */
package com.quaberix.flexcoder2.items.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;

public class ConnectivityItem extends BaseItem {

	public ConnectivityItem(Context ctx,PageContainer parent,int id) {
		super(ctx, parent, id);
		type = ItemTypes.TYPE_SYSTEM_NETWORK;
	}

	@Override
	public String getPropertyValue(String key) 
	{
		// Values stored by the superclass win; the computed network values are only a fallback for
		// keys it has no value for.
		String val = super.getPropertyValue(key);
		if(val == null){
			if(key.compareTo(PropertyKeys.NetworkType)==0){
				return getNetworkType();
			}
			else if(key.compareTo(PropertyKeys.NetworkIsConnected)==0){
				// The boolean is turned into the text "true" or "false" by string concatenation.
				return "" + getIsConnected();
			}
			else if(key.compareTo(PropertyKeys.NetworkStatus)==0){
				return getStatus();
			}
			else if(key.compareTo(PropertyKeys.NetworkExtraInfo)==0){
				return getIExtraInfo();
			}
		}
		return val;
	}	


	public String getNetworkType(){
		ConnectivityManager cm =
                (ConnectivityManager)DynamicActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		if(nInfo != null ){
			return  nInfo.getTypeName();
		}
		// This is the four-letter string "null", not a Java null, so callers receive printable
		// text when no network is active.
		return "null";

	}
	public boolean getIsConnected(){
		ConnectivityManager cm =
                (ConnectivityManager)DynamicActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		if(nInfo != null ){
			// Counts a connection that is still being set up as connected, so this can be true
			// before traffic can flow.
			return  nInfo.isConnectedOrConnecting();	
		}
		return false;
	}
	public String getIExtraInfo(){
		ConnectivityManager cm =
                (ConnectivityManager)DynamicActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		if(nInfo != null ){
			return  nInfo.getExtraInfo();	
		}
		return "null";
	}


	/**
	 * Maps the active connection to a short label. It returns "nonetwork" when no network is
	 * active, "noconnection" when one exists but is neither connected nor connecting, "wifi" for
	 * TYPE_WIFI, and otherwise a label taken from the subtype.
	 */
	public String getStatus() {

		ConnectivityManager cm;
		cm = (ConnectivityManager)DynamicActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		NetworkInfo nInfo = cm.getActiveNetworkInfo();

		if(nInfo != null)
		{  
			isConnected = nInfo.isConnectedOrConnecting();
			int nType = nInfo.getType();
			if(isConnected)
			{
				// Wifi is checked before the subtype switch because the subtype labels below only
				// describe mobile radio types.
				if(nType == ConnectivityManager.TYPE_WIFI)
				{
					return "wifi";
				}
				// Every non-wifi connection is labelled by subtype alone. For example,
				// NETWORK_TYPE_LTE gives "lte" and NETWORK_TYPE_HSUPA gives "hspa+". Any subtype
				// not listed, such as NETWORK_TYPE_UNKNOWN, falls to default and gives the string
				// "null".
				switch (nInfo.getSubtype()){
				     case TelephonyManager.NETWORK_TYPE_GPRS: 
				     case TelephonyManager.NETWORK_TYPE_CDMA: 
				     case TelephonyManager.NETWORK_TYPE_1xRTT: return "gprs"; 
				     case TelephonyManager.NETWORK_TYPE_EDGE: 
				     case TelephonyManager.NETWORK_TYPE_EVDO_0: 
				     case TelephonyManager.NETWORK_TYPE_EVDO_A: 
				     case TelephonyManager.NETWORK_TYPE_EVDO_B: 
				     case TelephonyManager.NETWORK_TYPE_EHRPD: return "edge";
				     case TelephonyManager.NETWORK_TYPE_UMTS: 
				     case TelephonyManager.NETWORK_TYPE_IDEN: 
							return "3g";
				     case TelephonyManager.NETWORK_TYPE_HSDPA: 
				     case TelephonyManager.NETWORK_TYPE_HSPA: return "hspa";
				     case TelephonyManager.NETWORK_TYPE_LTE:      
						return "lte";							     
				     case TelephonyManager.NETWORK_TYPE_HSUPA: 
				     case TelephonyManager.NETWORK_TYPE_HSPAP: return "hspa+";						     
				     default: return "null";
				}
			}

			else{
				return "noconnection";
				
			}
		}
		else{
			return "nonetwork";
			
		}


	}
	
}
