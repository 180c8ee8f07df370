/*
 * Location listener for MainActivity. A non-null new fix is passed to handleLocationChanged.
 * Provider and status changes are only logged under the activity's tag.
 */
package com.bellenix.mallshow.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

/**
 * Receive Location changed event.
 */
class MainLocationListener implements LocationListener {
	final MainActivity activity;
	
	MainLocationListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLocationChanged(Location loc) {
		Log.i(this.activity.tag, "onLocationChanged. loc: " + loc);
		// A null fix is still logged above but is never forwarded.
		if (loc != null) {
			this.activity.handleLocationChanged(loc);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.i(this.activity.tag, "onProviderDisabled. ");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i(this.activity.tag, "onProviderEnabled. ");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.i(this.activity.tag, "onStatusChanged. ");
	}
}
