/*
 * Builds the fixed device page. The constructor records itself in the static instance, then
 * creates seven child items with ids 1 through 7 and adds them to the container in that order.
 * Location queries are forwarded to the location child. toXml adds nothing and returns the given
 * parent unchanged.
 */
package com.quaberix.flexcoder2.items.device;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.signal.VoipItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Device extends PageContainer 
{
	// !!!!! all ids should be unique 
	private LocationItem 		locationItem;
	private DeviceInfoItem 		deviceInfoItem;
	private NetworkInfoItem 	networkInfoItem;
	private ConnectivityItem 	connectivityItem;
	private MessageItem 		gpsItem;
	private ProfileItem 		profileItem;
	private VoipItem 			extraItem;
	public	static	final	int	DEVICE_ID = 7;
	public	static Device		instance;
	
	public Device(Context ctx,int id) 
	{
		super(ctx, id);
		// The static reference is overwritten by every new Device, so it points at the most
		// recently constructed one.
		instance			= this;
		locationItem 		= new LocationItem(ctx,this,1);
		deviceInfoItem		= new DeviceInfoItem(ctx,this,2);
		networkInfoItem		= new NetworkInfoItem(ctx,this,3);
		connectivityItem 	= new ConnectivityItem(ctx,this,4);
		gpsItem 			= new MessageItem(ctx,this,5);
		profileItem			= new ProfileItem(ctx,this,6);
		extraItem			= new VoipItem(ctx,this,7);
		addChild(locationItem);
		addChild(deviceInfoItem);		
		addChild(networkInfoItem);
		addChild(connectivityItem);		
		addChild(gpsItem);
		addChild(profileItem);
		addChild(extraItem);
	}

	@Override
	public Element toXml(Document doc, Element parent) {
		// No element is created, so serialising this container leaves the parent element as it
		// was.
		return parent;
	}


	public double getLatitude() {
		return locationItem.getLatitude();
	}
	

	public double getLongitude() {
		return locationItem.getLongitude();
	}	
	public LatLng getCurrentPoint(){
		// When no fix is known, LocationItem reports 0 for both values, so this yields the point
		// (0, 0).
		return new LatLng(getLatitude(),getLongitude());
	}	
	


	
}
