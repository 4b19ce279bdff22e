/*
 * Appends each marker as one line through LogFile to the file init chose; markers written before
 * init are dropped.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import java.io.File;

/**
 * Start markers, one line each, e.g. "3_100" for stage 100 of the third launch.
 */
public class StartLog {

	private static File file;

	/** Makes path under the files dir this log's file; those files are private, whatever the mode. */
	public static void init(Context context, String path, int mode) {
		file = LogFile.open(context, path);
	}

	public static void writeLog(String text) {
		LogFile.append(file, text);
	}
}
