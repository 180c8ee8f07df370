/*
 * Reports whether the GPS or the network location provider is enabled; if the LocationManager call
 * throws a SecurityException, the method logs it at debug level and returns false.
 */
package com.bellenix.mallshow.util;

import android.location.LocationManager;
import android.util.Log;

public class LocationUtils {

	public static boolean isGpsEnabled(LocationManager locationManager) {
		boolean gpsEnabled = false;
		try {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			Log.d("SystemUtils", e.getMessage());
		}
		return gpsEnabled;
	}

	public static boolean isNetworkEnabled(LocationManager locationManager) {
		boolean networkEnabled = false;
		try {
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			Log.d("SystemUtils", e.getMessage());
		}
		return networkEnabled;
	}
}
