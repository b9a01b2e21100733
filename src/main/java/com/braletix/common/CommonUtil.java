/*
 * Static helpers that get system services from the given Context: a fixed-length vibration, the
 * telephony device ID and the secure-settings Android ID.
 */
package com.braletix.common;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device helpers for the result screen and the recharge event.
 */
public class CommonUtil {
	/**
	 * Vibration length in milliseconds, half a second.
	 */
	private final static long VIBRATE_MILLIS = 500;

	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_MILLIS);
	}

	public static String getImeiid(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
