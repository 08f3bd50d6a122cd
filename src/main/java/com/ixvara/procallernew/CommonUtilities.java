package com.ixvara.procallernew;

/**
 * Values shared across the app; devuid is the device's ANDROID_ID, set by Receiver on each call.
 */
public class CommonUtilities {
	/**
	 * Stays empty until Receiver runs, and lookups then send an empty devuid.
	 */
	public static String devuid = "";
}
