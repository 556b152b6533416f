/*
 * Maps message keys to English user-facing text and writes error logs under one tag.
 */
package com.bravalio.platform.android.utils;

import android.util.Log;

public class XinydUtils {

	public static final String TAG = "XinydSDK";

	/**
	 * The user-facing text for a message key, or the key itself when it has none.
	 */
	public static String getMessage(String key){
		// Switching on a String calls key.hashCode(), so a null key throws NullPointerException
		// instead of returning anything.
		switch(key){
		case "google_play_connect_failed": return "Could not connect to Google Play. Please try again later.";
		case "iabhelper_is_null": return "Google Play billing is not ready. Please try again.";
		case "queryInventory_failed": return "Could not read your Google Play purchases. Please try again.";
		case "google_purchase_failed": return "The purchase was not completed.";
		case "google_purchase_is_null": return "Google Play returned no purchase for this item.";
		case "google_consume_failed": return "Could not deliver the purchased item. Please try again.";
		default: return key;
		}
	}

	/**
	 * The tests search the log output under TAG for lines the payment code writes.
	 */
	public static void logE(String msg){
		Log.e(TAG, msg);
	}
}
