/*
 * Obtains a device location from Android's LocationManager and publishes it as item properties and
 * StartGpsAction events. requestLocation first accepts the better of the GPS and network
 * last-known fixes if it is no older than CACHE_AGE_MS. Otherwise it registers one listener on
 * each enabled provider and schedules a timeout task. A live fix stores currentLocation, cancels
 * the task, fires ON_SUCCESS and posts a MODE_REAL message. The timeout instead stops updates and
 * falls back to a last-known fix up to STALE_CACHE_MS old. Both paths lock the LocationItem, and
 * the searching and cancelled flags keep the second one to finish from reporting again.
 */
package com.quaberix.flexcoder2.items.device;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.quaberix.flexcoder2.actions.StartGpsAction;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;

import java.util.Timer;
import java.util.TimerTask;

public class LocationItem extends BaseItem {

    /**
     * Two minutes. In pickBetter, a fix whose time is more than this much later than the other one
     * wins regardless of accuracy.
     */
    public static final long MAX_DELTA_MS          = 120000L;
    /**
     * requestLocation accepts a last-known fix without a live search only if its timestamp is
     * within 1000 ms of now.
     */
    public static final long CACHE_AGE_MS          =   1000L;           // used when gps/wifi requested
    /**
     * 360000 ms is six minutes; the timeout path accepts a last-known fix up to this age.
     */
    public static final long STALE_CACHE_MS        = 360000L;         // used when both didn't finded
    /**
     * Sent as Message.what together with a live fix delivered by onLocationChanged.
     */
    public static final int  MODE_REAL             = 0;
    public static final int  MODE_CACHED           = 1;


    /**
     * The most recently constructed LocationItem, used by the static onReady.
     */
    public static LocationItem instance;
    /**
     * Last accepted fix. It stays null until a fresh cached fix or a live fix is accepted; until
     * then the getters return 0 and the location properties return no value.
     */
    private Location currentLocation      = null;
    private LocationProvider providerHolder;
    /**
     * Receives MODE_REAL messages. It is replaced on every requestLocation, and start and onReady
     * pass null, so their searches post no message.
     */
    Handler handler;


    /**
     * Receives the ON_START, ON_SUCCESS and ON_ERROR events. Only start sets it, and it stays set
     * for later requests.
     */
    private StartGpsAction listener;

    /**
     * Twenty seconds of waiting for a live fix before falling back to an older cached fix.
     */
    public static final int  SEARCH_TIMEOUT_MS     =  20000;
    LocationTimeoutTask timeoutTask;
    /**
     * Set by the timeout so that live fixes arriving later are ignored; cleared at the start of
     * each request.
     */
    boolean searching = false;
    Context context;
    public LocationItem(Context ctx,PageContainer parent,int id) {
        super(ctx, parent, id);
        context  = ctx;
        type = ItemTypes.TYPE_SYSTEM_GPS;
        instance = this;
    }







    /**
     * providerHolder is created lazily by requestLocation, so calling this before any request
     * dereferences null.
     */
    public void stopUpdates() {
        providerHolder.stopUpdates();
    }

    /**
     * The provider is created on first use. The return value is currentLocation at this moment. A
     * fix arriving later is delivered only through the listener and handler.
     */
    public synchronized Location requestLocation(Handler handler) {
        Log.w("gpsobject "  + getClass().getName(), "requested new");
        this.handler = handler;
        if(providerHolder == null ){
        	providerHolder = new LocationProvider(context);
        }
        // Clears requested and usingCache so that isRequested below reflects only this call's
        // registrations.
        providerHolder.reset();
        // Re-enables live fixes after an earlier timeout set searching.
        searching = false;

        Location loc = this.providerHolder.findLastLocation();
        // For example, a last-known fix 800 ms old is used immediately, while one 1500 ms old
        // starts a live search.
        if(isFresh(loc, CACHE_AGE_MS)){
        	Log.i("gpsobject "  + getClass().getName(),"ON SUCCESS ,cached data is updated");
        	currentLocation = loc;
        	if(listener != null){
				listener.bindEvent(EventBinding.ON_SUCCESS);
        	}
		}else{
            // Registers the listener on each of GPS and network that is enabled, and sets
            // requested if any registration was made.
            providerHolder.startUpdates();
            // An earlier request's task may still be pending on its Timer; marking it cancelled
            // makes its run do nothing, so it cannot report over this request.
            if(timeoutTask != null){
        		timeoutTask.setCancelled(true);
        	}
            // With neither provider enabled no update can ever arrive, so the error is reported at
            // once instead of after the timeout.
            if(providerHolder.isRequested()){
        		timeoutTask = new LocationTimeoutTask();
    			// Each request creates its own Timer, so the task runs on that Timer's background
    			// thread and not on the caller's thread.
    			new Timer().schedule(timeoutTask, SEARCH_TIMEOUT_MS);
        	}else{
                if(listener != null){
                    Log.e("g_SEARCHpsobject "  + getClass().getName(),"ON ERROR , no provider no cache data");
                    listener.bindEvent(EventBinding.ON_ERROR);
                }
            }
        }
        return currentLocation;    
    }
    
    /**
     * Runs SEARCH_TIMEOUT_MS after a live search starts. Unless it was cancelled by a live fix or
     * a newer request, it ends the search and falls back to a cached fix that may be older.
     */
    private class LocationTimeoutTask extends TimerTask{
    	boolean cancelled = false;
    	@Override
    	public void run() 
    	{	
    		// Uses the same monitor as requestLocation and onLocationChanged, so the checks of
    		// cancelled and searching and the write to currentLocation do not interleave with a
    		// live fix.
    		synchronized (LocationItem.this) {
    		if(!cancelled){
                // searching is set before updates are removed, so a fix already queued for
                // delivery is ignored by onLocationChanged.
                searching = true;
                providerHolder.stopUpdates();
                ((LocationProvider.LocationUpdateListener)providerHolder.listener).setActive(true);
                boolean cacheFound = false;
                Location loc = providerHolder.findLastLocation();
                // For example, a fix 300000 ms (five minutes) old is accepted here, while one
                // 420000 ms (seven minutes) old is rejected.
                if(isFresh(loc, STALE_CACHE_MS)){
                	currentLocation = loc;
                	cacheFound = true;
                }
                // Without a listener the outcome is only stored in currentLocation; no event is
                // fired and no handler message is posted on this path.
                if(listener != null){
                	if(cacheFound){
                		Log.i("gpsobject "  + getClass().getName(),"ON SUCCESS , no real data , but 60 min cached data");
                		listener.bindEvent(EventBinding.ON_SUCCESS);
                	}
                	else{
                		Log.e("gpsobject "  + getClass().getName(),"ON ERROR , no real data ,no cache data");
                		listener.bindEvent(EventBinding.ON_ERROR);
                	}
                }    
        	}
    		}
    	}
    	public void setCancelled(boolean val){
    		cancelled = val;
    	}
    }
    
    /**
     * True only for a non-null fix whose age is at most delta. A fix timestamped after the current
     * clock has a negative age and also counts as fresh.
     */
    private boolean isFresh(Location loc,long delta){
        if(loc != null){
            long cacheTime = loc.getTime();
            long nowTime  = System.currentTimeMillis();
            Log.d("gpsobject","cached time/ now : " + cacheTime + " / " + nowTime);
            if(nowTime - cacheTime <= delta){
            	return true;
            }
        }
        return false;
    }
    


    /**
     * Wraps LocationManager for the item. It reads last-known fixes, registers and removes the
     * single update listener, and records whether a request was made. Because it is a
     * ContextWrapper, getSystemService and startActivity go through the context it was built with.
     * As a dialog listener, its positive button opens the system location settings.
     */
    class LocationProvider extends ContextWrapper implements DialogInterface.OnClickListener
    {
    	private LocationManager manager;
    	private LocationListener listener;
    	/**
    	 * Set only when exactly one provider had a last-known fix; it is left unchanged when both
    	 * exist and pickBetter decides.
    	 */
    	boolean usingCache = false;
    	/**
    	 * True once at least one provider registration was made since the last reset.
    	 */
    	boolean requested  = false;
		public LocationProvider(android.content.Context base) {
			super(base);
			 
			listener = new LocationUpdateListener();
			manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		
		public void reset()
		{
			((LocationUpdateListener)listener).setActive(false);
			usingCache = false;
			requested = false;
		}		
		public boolean isRequested() {
			return requested;
		}

		public boolean isUsingCache() {
			return usingCache;
		}

		public Location findLastLocation(){
			Location lastgps, lastnetwork,betterLocation;
			lastgps = lastKnown(LocationManager.GPS_PROVIDER);
			lastnetwork = lastKnown(LocationManager.NETWORK_PROVIDER);
			// The GPS fix is passed as the "new" location and the network fix as the "old" one, so
			// ties in pickBetter favour the network fix.
			if(lastgps != null && lastnetwork != null){
				betterLocation = pickBetter(lastgps, lastnetwork);
			}
			else if(lastgps != null){
				betterLocation = lastgps;
				usingCache = true;
				Log.i("gpsobject","gps loc cached find : " + betterLocation.getLatitude());
			}
			else if(lastnetwork != null){
				betterLocation = lastnetwork;
				usingCache = true;
				Log.i("gpsobject","networkLocFind cached find : " + betterLocation.getLatitude());
			}
			else{
				betterLocation = null;
			}
			return  betterLocation;
		}


		public void startUpdates(){
			if(manager == null){
				manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			}
			requestUpdates(LocationManager.GPS_PROVIDER);
			requestUpdates(LocationManager.NETWORK_PROVIDER);			
		}

		
		public void stopUpdates(){
			// removeUpdates on the single shared listener unregisters it from both providers at
			// once.
			if(manager != null && listener != null){
				manager.removeUpdates(listener);
			}
		}		
		private Location requestUpdates(String name){
			// Disabled providers are skipped. A minimum time of 0 and a minimum distance of 0 ask
			// for every update.
			if(manager.isProviderEnabled(name)){
				requested = true;
				manager.requestLocationUpdates(name, 0,0, listener);
			}
			return null;
		}
		
		private Location lastKnown(String name){
			return manager.getLastKnownLocation(name);
		}
		/**
		 * Example: a GPS fix 90000 ms later than the network fix is within MAX_DELTA_MS, so
		 * accuracy decides; with 20 m against 50 m, accuracyDelta is -30 and the GPS fix wins. If
		 * the GPS fix were 200000 ms later, it would win at once.
		 */
		protected Location pickBetter(Location newLocation, Location oldLocation) {

		    if (oldLocation == null)
		        return newLocation;

		    /** Determine if new and old are the same provider */
		    final boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),oldLocation.getProvider());

		    /** Determine best time difference */
		    final long timeDifference = newLocation.getTime() - oldLocation.getTime();
		    // The comparisons are strict, so a difference of exactly 120000 ms is not significant
		    // and falls through to the accuracy checks.
		    final boolean oldLocationIsSignificantlyNewer = timeDifference < -MAX_DELTA_MS;
		    final boolean newLocationIsSignificantlyNewer = timeDifference > MAX_DELTA_MS;
		    final boolean newLocationIsNewer = timeDifference > 0;

		    if (newLocationIsSignificantlyNewer)
		        return newLocation;
		    else if (oldLocationIsSignificantlyNewer)
		        return oldLocation;

		    /** Best results come from the latest and most accurate provider. */
		    final int accuracyDelta = (int)(newLocation.getAccuracy() - oldLocation.getAccuracy());
		    final boolean newLocationIsLessAccurate = accuracyDelta > 0;
		    final boolean newLocationIsMoreAccurate = accuracyDelta < 0;
		    // getAccuracy is in metres, so 200 here is a 200 m margin.
		    final boolean newLocationIsSignificantlyLessAccurate = accuracyDelta > 200;

		    if (newLocationIsMoreAccurate)
		        return newLocation;
		    else if (newLocationIsNewer && !newLocationIsLessAccurate)
		        return newLocation;
		    else if (newLocationIsNewer && !newLocationIsSignificantlyLessAccurate && isFromSameProvider)
		        return newLocation;

		    return oldLocation;
		}

		private boolean isSameProvider(String nameOne, String nameTwo) {
		    // Two null provider names count as the same provider.
		    if (nameOne == null)
		        return nameTwo == null;
		    return nameOne.equals(nameTwo);
		}		
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button does anything, opening the system location source settings;
			// neutral and all other buttons are ignored.
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				break;
			default:
				break;
			}
			
		}


		/**
		 * Only onLocationChanged does any work; the provider-state and status callbacks are empty.
		 */
		class LocationUpdateListener implements LocationListener {

			private boolean active = false;

			public void setActive(boolean active){
				this.active = active;
			}

			@Override
			public void onLocationChanged(Location location) {
				synchronized (LocationItem.this) {
				// Null fixes are dropped, and so are fixes delivered after the timeout has set
				// searching.
				if(location != null && !searching){
					Log.e("gpsobject","location finded...");
                    
                    if(manager != null && listener != null){
                    	// Unregistering after the first accepted fix makes each search one-shot.
                    	manager.removeUpdates(listener);
                    }
					currentLocation = location;					
					Log.d("gpsobject "  + getClass().getName(),
							"REAL LOCATION FINDED ,from interface " + 
									location.getLatitude() + "," + location.getLongitude());
					
					
					Log.d("gpsobject "  + getClass().getName(), "" + LocationUpdateListener.this);
					// Stops the pending timeout from reporting a second outcome. Registration
					// happens only in requestLocation, which schedules a task whenever it
					// registers, so timeoutTask is set by the time a fix arrives.
					timeoutTask.setCancelled(true);
					if(LocationItem.this.listener != null){
						LocationItem.this.listener.bindEvent(EventBinding.ON_SUCCESS);
						Log.i("gpsobject "  + getClass().getName(),
								"ON SUCCESS ,from interface " + 
										location.getLatitude() + "," + location.getLongitude());
					}
					if(handler != null){
						 // The Message carries MODE_REAL in what and the Location itself in obj.
						 Message msg = new Message();
						msg.what = MODE_REAL;
						msg.obj = location;
						handler.sendMessage(msg);
					}
				}
				}
			}
			

			@Override
			public void onProviderDisabled(String provider) {
				
			}
			

			@Override
			public void onProviderEnabled(String provider) {
				
			}
			

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				
			}
		
		}
    }
    public double getLatitude() {
        // 0 is returned when there is no fix, which looks the same as a real coordinate of 0.
        return (currentLocation != null) ? currentLocation.getLatitude():0;
    }
    
    public double getLongitude() {
    	return (currentLocation != null) ? currentLocation.getLongitude():0;
    }
    
	public void setCurrentLocation(Location currentLocation) {
		this.currentLocation = currentLocation;
	}
	
	public Location getCurrentLocation(){
		return currentLocation;
	}

	/**
	 * Coordinate is formatted as "latitude;longitude", for example "52.5;13.4". Without a fix, the
	 * three location keys fall through and return the superclass value, which is null here.
	 */
	@Override
	public String getPropertyValue(String key)
	{
		String val = super.getPropertyValue(key);

		if(val == null){
			if(key.compareTo(PropertyKeys.Coordinate)==0){
				if(currentLocation != null){
					return currentLocation.getLatitude() + ";" + currentLocation.getLongitude();
				}
			}
			else if(key.compareTo(PropertyKeys.Latitude)==0){
				if(currentLocation != null){
					return currentLocation.getLatitude() + "";
				}
			}
			else if(key.compareTo(PropertyKeys.Longitude)==0){
				if(currentLocation != null){
					return currentLocation.getLongitude() + "";
				}
			}
		}
		return val;

	}
	/**
	 * A null listener makes this do nothing. ON_START fires before the request, so when a fresh
	 * cached fix exists, ON_START and then ON_SUCCESS are both delivered within this call. A
	 * SecurityException, which Android throws when location permission is missing, is reported as
	 * ON_ERROR.
	 */
	public void start(StartGpsAction listener){
		if(listener != null){
			try {
				this.listener = listener;
				this.listener.bindEvent(EventBinding.ON_START);
				requestLocation(null);
			}
			catch (SecurityException e) {
				if(this.listener != null){
					this.listener.bindEvent(EventBinding.ON_ERROR);
				}
			}
		}
	}
	
	/**
	 * Static entry point that needs a LocationItem to have been constructed. It passes no handler,
	 * and events go to whatever listener start last set.
	 */
	public static void onReady() throws Exception{
		if(instance == null){
			throw new Exception("GPS object not initilized");
		}
		instance.requestLocation(null);
	}

}
