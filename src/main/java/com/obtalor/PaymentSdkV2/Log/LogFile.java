/*
 * Resolves log paths under the files dir and appends lines, opening and closing the file for each
 * one.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The one piece of code through which FALog, StartLog and ErrorLog write their files under the
 * app's files dir.
 */
class LogFile {

	static File open(Context context, String path) {
		File file = new File(context.getFilesDir(), path);
		// Creates files/log for "log/FALog" if missing, so the first FileWriter can create the
		// file in it.
		file.getParentFile().mkdirs();
		return file;
	}

	/** Appends text as one line; does nothing while the log has no file. */
	static synchronized void append(File file, String text) {
		if (file == null) {
			return;
		}
		try {
			// true opens in append mode; the class lock of this static synchronized method keeps
			// lines from several threads from mixing.
			FileWriter writer = new FileWriter(file, true);
			writer.write(text + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e("Payment", "cannot write " + file, e);
		}
	}
}
