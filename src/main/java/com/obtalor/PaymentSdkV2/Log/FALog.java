/*
 * i is the single writer: logcat always, and a line in the file only after initLog has set it; the
 * other methods just pass fixed markers, one with the package name, through it.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * The SDK's start-up log: logcat under the tag "Payment", and log/FALog under the files dir.
 */
public class FALog {

	private static File file;

	public static void initLog(Context context) {
		file = LogFile.open(context, "log/FALog");
	}

	public static void i(String text) {
		Log.i("Payment", text);
		LogFile.append(file, text);
	}

	public static void setbankeycm(Context context) {
		i("setbankeycm " + context.getPackageName());
	}

	/** Marks that every platform's onCreateOfApplication has run. */
	public static void setCMload() {
		i("CMload");
	}
}
