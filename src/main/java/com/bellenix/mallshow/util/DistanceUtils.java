/*
 * Computes the great-circle distance in kilometres between two latitude/longitude points given in
 * degrees, using the haversine formula on a sphere of radius 6371 km.
 */
package com.bellenix.mallshow.util;

public class DistanceUtils {
	/**
	 * Haversine distance in kilometres.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double R = 6371; // km
		double dLat = (lat2 - lat1) * Math.PI / 180;
		double dLon = (lon2 - lon1) * Math.PI / 180;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * Math.PI / 180) * Math.cos(lat2 * Math.PI / 180)
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// The atan2 form gives the central angle in radians from a.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = R * c;
		return d;
	}
}
