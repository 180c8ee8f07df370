/*
 * Reads and writes int values in the app's default SharedPreferences, keyed by the caller's
 * string.
 */
package com.bellenix.mallshow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class PreferenceUtils {

	public static int getIntPreference(Context context, String key) {
		// -1 is also returned for a null context or a missing key, so it can't be told apart from
		// a stored -1.
		int result = -1;
		if (context != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			if (pref != null)
				result = pref.getInt(key, -1);
		}
		return result;
	}

	public static void setIntPreference(Context context, String key, int value) {
		if (context != null) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putInt(key, value);
			if (Build.VERSION.SDK_INT >= 9)
				editor.apply();
		}
	}
}
