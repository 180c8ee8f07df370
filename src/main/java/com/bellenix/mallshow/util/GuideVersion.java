/*
 * Compares a fixed latest guide version with the integer saved under the "guide_version"
 * preference, and can overwrite the saved value with the latest one.
 */
package com.bellenix.mallshow.util;

import android.content.Context;

public class GuideVersion {

	public static int getLatestVersion(Context context) {
		return 300;
	}

	public static int getSavedVersion(Context context) {
		return PreferenceUtils.getIntPreference(context, "guide_version");
	}

	public static void saveVersion(Context context) {
		int version = getLatestVersion(context);
		PreferenceUtils.setIntPreference(context, "guide_version", version);
	}

	/**
	 * True until saveVersion has stored the latest value; a saved value equal to or above it gives
	 * false.
	 */
	public static boolean needsUpdate(Context context) {
		return getLatestVersion(context) > getSavedVersion(context);
	}
}
