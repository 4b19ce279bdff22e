/*
 * Writes one FALog line per callback, naming the platform and the callback, the text tests search
 * for to check order; nothing else happens here.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.FALog;

/**
 * The China Unicom platform, which the Application hands its attach and create callbacks to.
 */
public class PlatformCU {

	public static void attachBaseContextOfApplication(Context context) {
		FALog.i("PlatformCU attachBaseContextOfApplication");
	}

	public static void onCreateOfApplication(Context context) {
		FALog.i("PlatformCU onCreateOfApplication");
	}
}
