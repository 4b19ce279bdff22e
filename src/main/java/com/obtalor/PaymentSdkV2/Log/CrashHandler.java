/*
 * Installs one shared handler as the process default for uncaught exceptions; each exception's
 * thread name and stack trace go to ErrorLog, then to the handler that was the default when init
 * took over.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.util.Log;

/**
 * Writes uncaught exceptions to ErrorLog, for the next start's ErrorLog.upload(), then hands them
 * on to the default handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();
	/**
	 * Stays null if there was no earlier default, and then nothing follows the log line.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Keeping itself as the handler to hand on to would loop.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ErrorLog.writeLog("Thread " + thread.getName() + ": " + Log.getStackTraceString(ex));
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
