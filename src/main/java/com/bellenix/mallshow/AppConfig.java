package com.bellenix.mallshow;

/**
 * Device and app values sent with every request (set by MyApplication at start), plus the fixed
 * switches and waits of the account screens.
 */
public class AppConfig {
	public static String deviceId;
	public static String deviceUuid;
	public static String randomUuid;
	public static String fallbackDeviceId;
	public static String device;
	public static String deviceBrand;
	public static String manufacturer;
	public static String osVersion;
	public static String appVersion;
	public static String versionName;

	public static boolean debugMode = false;
	public static boolean skipServerVerification = false;
	public static boolean useDefaultCities = false;

	// seconds before a verification code may be sent again
	public static final int RESEND_COUNTDOWN_SECONDS = 60;
	public static int resendWaitSeconds = RESEND_COUNTDOWN_SECONDS;
	public static int resendCountdown = RESEND_COUNTDOWN_SECONDS;
}
