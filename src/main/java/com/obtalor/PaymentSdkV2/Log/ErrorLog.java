/*
 * Keeps error text in one file under the app's files dir and sends it, on request, to an address
 * read from the application's meta-data. init must run first: writeLog before it is dropped by
 * LogFile.append, and upload before it returns at once. upload reads the whole file, POSTs it raw
 * and deletes the file only on a 200 reply, so a failed send keeps the text for a later try.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Errors and crashes, kept in a file until upload() sends them to the address that the host app
 * sets as the "ErrorLogUrl" meta-data of its application.
 */
public class ErrorLog {

	private static File file;
	private static String url;

	public static void init(Context context, String path, int mode) {
		file = LogFile.open(context, path);
		// Reset so that a second init without the meta-data entry keeps no address from the first.
		url = null;
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				url = metaData.getString("ErrorLogUrl");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Payment", "no application info", e);
		}
	}

	public static void writeLog(String text) {
		LogFile.append(file, text);
	}

	/**
	 * POSTs the file's content on a background thread and deletes the file on HTTP 200. Does nothing
	 * with no address or nothing logged.
	 */
	public static void upload() {
		// Copies taken so that the thread works on this call's values even if init runs again
		// meanwhile.
		final File target = file;
		final String address = url;
		if (address == null || target == null || target.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] content = Files.readAllBytes(target.toPath());
					HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(content);
					out.close();
					if (connection.getResponseCode() == 200) {
						target.delete();
					}
					connection.disconnect();
				} catch (IOException e) {
					Log.e("Payment", "ErrorLog upload failed", e);
				}
			}
		}).start();
	}
}
