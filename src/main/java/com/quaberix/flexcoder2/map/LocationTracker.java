/*
 * Reads device location from the GPS and network providers and passes fixes to a MapItem through
 * updateCurrentLocation. start records the listener, resets the tracker through stop, then enables
 * each available provider. For each one it reports the best cached fix if it is recent enough and
 * registers the shared TrackerListener for live updates. When both providers hold a cached fix,
 * pickBetter chooses between them by age, accuracy and provider. stop only deactivates the
 * listener and resets the flags; stopUpdates detaches it from the LocationManager.
 */
package com.quaberix.flexcoder2.map;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class LocationTracker extends ContextWrapper {
	private LocationManager locationManager;
	private TrackerListener trackerListener;
	private MapItem listener;
	
	/**
     * Cached location older than this is not reported to the listener.
     */
    public static final long MAX_AGE_MS = 1000 * 60 * 24;

    /**
     * Time difference beyond which one location counts as much newer than the other.
     */
    public static final long RECENT_WINDOW_MS = 1000 * 60 * 2;
	
	/**
	 * Set when getBestLocation falls back to the only provider that has a cached fix; left
	 * unchanged when both providers have one.
	 */
	boolean usingCache = false;
	/**
	 * True once any enabled provider has been requested since the last stop.
	 */
	boolean providerEnabled = false;

	public LocationTracker(Context base) {
		super(base);
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        trackerListener = new TrackerListener(LocationTracker.this);		
	}
	
	public void start(MapItem listener){
		this.listener = listener;
		 
		Log.i("gpsobject", "networkLocaciton started");
		try{
			// Resetting first clears both flags, so they reflect only the providers requested by
			// this start.
			stop();
            startProviders();
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	public void notifyLocation(Location loc){
		if(loc != null && listener != null){
			listener.updateCurrentLocation(loc);
		}
	}
	
	public void stop(){
		try{
			trackerListener.setActive(false);
			usingCache = false;
			providerEnabled = false;
		}catch(Exception e){
			
		}
	}
	
	public boolean hasActiveProvider(){
		return providerEnabled;
	}
	
	public boolean isUsingCache(){
		return usingCache;
	}
	
	/**
	 * Returns null when neither provider has a cached fix.
	 */
	public Location getBestLocation(){
        Location recentGpsLoc = getLastKnown(LocationManager.GPS_PROVIDER);
		Location recentNetworkLoc = getLastKnown(LocationManager.NETWORK_PROVIDER);

        Location best = null;
        if (recentGpsLoc != null && recentNetworkLoc != null) {            
            best = pickBetter(recentGpsLoc, recentNetworkLoc);
        } else if (recentGpsLoc != null){
			usingCache = true;
			best = recentGpsLoc;
			Log.i("gpsobject", "gps loc cached find : " + recentGpsLoc.getLatitude());
		} else if (recentNetworkLoc != null){
			usingCache = true;
			best = recentNetworkLoc;
			Log.i("gpsobject", "networkLocFind cached find : " + recentNetworkLoc.getLatitude());
		}

        return best;
	}
	
	public void startProviders(){
		if(locationManager == null){
			locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		}
		
		requestProvider(LocationManager.GPS_PROVIDER);		
		requestProvider(LocationManager.NETWORK_PROVIDER);	
	}
	
	public void stopUpdates(){
		if(locationManager == null || trackerListener == null) return;		
		locationManager.removeUpdates(trackerListener);
	}
	
	private void requestProvider(String provider){
		// Runs once per enabled provider, so with GPS and network both enabled the cached fix is
		// looked up, and may be reported, twice.
		if(locationManager.isProviderEnabled(provider)){
			providerEnabled = true;
			
			Location bestCached = getBestLocation();
			if(isFresh(bestCached, MAX_AGE_MS)){				
				notifyLocation(bestCached);				
			}
			
			// Asks for updates at most every 1000 ms and only after a move of at least 5 metres.
			locationManager.requestLocationUpdates(provider, 1000, 5, trackerListener);	
		}
	}	

	/**
	 * A fix counts as fresh when its age is at most maxAge; with MAX_AGE_MS that is 1,440,000 ms,
	 * or 24 minutes. A timestamp ahead of the clock gives a negative age and also passes.
	 */
	private boolean isFresh(Location loc, long maxAge) {
		if(loc != null){
			long locationTime = loc.getTime();
			long now = System.currentTimeMillis();
			long locationAge = now - locationTime;
			
			Log.d("gpsobject", "cached time/ now : " + locationTime + " / " + now);
			
			if(locationAge <= maxAge){
				return true;
			}
		}
		return false;
	}	
	
	private Location getLastKnown(String providerName){
		return locationManager.getLastKnownLocation(providerName);
	}
	
	protected Location pickBetter(Location left, Location right) {
        if (right == null)
            return left;
        // Positive when left is newer. With RECENT_WINDOW_MS at 120,000, left wins outright when
        // taken 300,000 ms after right, and right wins outright in the reverse case.
        final long DT = left.getTime() - right.getTime();
        boolean lMuchNewer = DT > RECENT_WINDOW_MS;
        boolean rMuchNewer = DT < -RECENT_WINDOW_MS;
        boolean lMoreRecent = DT > 0;
        if (lMuchNewer)
            return left;
        if (rMuchNewer)
            return right;
        // Accuracy is a radius in metres, so lower is better; the cast truncates, so left 20.7
        // against right 20.2 gives 0 and neither side counts as more accurate.
        int accuracyDeltaMeters = (int) (left.getAccuracy() - right.getAccuracy());
        boolean lMoreAccurate = accuracyDeltaMeters < 0;
        boolean rMoreAccurate = accuracyDeltaMeters > 0;
        final int ACCURACY_BAR_METERS = 200;
        boolean rGreatlyLessAccurate = accuracyDeltaMeters > ACCURACY_BAR_METERS;
        boolean sameProvider = sameProvider(left.getProvider(), right.getProvider());
        if (lMoreAccurate)
            return left;
        // Example: left is 30 s newer with accuracy 50 against right's 10, a delta of 40. Right is
        // more accurate, so the next check decides: left wins only if both come from the same
        // provider, since 40 is within the 200 m bar.
        if (lMoreRecent && !rMoreAccurate)
            return left;
        if (lMoreRecent && !rGreatlyLessAccurate && sameProvider)
            return left;
        return right;
    }

    private boolean sameProvider(String p1, String p2) {
        // Two null providers count as the same.
        if (p1 == null)
            return p2 == null;
        return p1.equals(p2);
    }
}
