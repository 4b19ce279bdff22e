// Stand-in for the outside BWC module: logLoad writes the load, with the package name and the
// params, to logcat.
package com.use.bwc;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class BwcModule {

	public static void logLoad(Context context, HashMap<String, String> params) {
		Log.i("BwcModule", "logLoad " + context.getPackageName() + " " + params);
	}
}
