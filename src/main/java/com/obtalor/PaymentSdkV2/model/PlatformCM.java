/*
 * Writes one FALog line per callback, naming the platform and the callback, the text tests search
 * for; nothing else happens here.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.FALog;

/**
 * The China Mobile platform, which the Application hands its attach and create callbacks to.
 */
public class PlatformCM {

	public static void attachBaseContextOfApplication(Context context) {
		FALog.i("PlatformCM attachBaseContextOfApplication");
	}

	public static void onCreateOfApplication(Context context) {
		FALog.i("PlatformCM onCreateOfApplication");
	}
}
