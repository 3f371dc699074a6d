/*
 * Passes each location fix that Android's location service reports straight to the LocationTracker
 * given at construction, through notifyLocation. Provider enabled, disabled and status changes
 * arrive here but do nothing.
 */
package com.quaberix.flexcoder2.map;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * LocationTracker's listener: each new location goes to LocationTracker.notifyLocation.
 */
public class TrackerListener implements LocationListener {
	private LocationTracker tracker;
	private boolean active = false;

	/**
	 * The tracker is kept for the listener's whole life and is the only receiver of the fixes.
	 */
	public TrackerListener(LocationTracker tracker) {
		this.tracker = tracker;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void onLocationChanged(Location location) {
		tracker.notifyLocation(location);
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
