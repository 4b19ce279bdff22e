/*
 * Runs the same startup sequence as the base payment application, but on top of
 * UnicomApplicationWrapper and with two extra steps. It calls PlatformAdapter.isOperatorType
 * before anything else and writes start markers to StartLog. attachBaseContext records the
 * application, resolves the process name and bumps the stored launch count. In the main process it
 * then runs each supported platform's attachBaseContextOfApplication hook. onCreate installs the
 * crash handler and runs each platform's onCreateOfApplication hook, with state passed between the
 * two callbacks through the static fields.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Log.ErrorLog;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.StartLog;
import com.unicom.shield.UnicomApplicationWrapper;
import com.use.bwc.BwcModule;
import com.winter.mdm.MMLogManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentCUApplication extends UnicomApplicationWrapper {

	/**
	 * Assigned in attachBaseContext right after the wrapper's own attach, and read by onCreate to
	 * obtain the application context.
	 */
	private static Application mApplication;
	private static Context mAppContext;
	public static SharedPreferences pre = null;
	public static String Startupnum = "";
	public static String mAndroidCode = "";

	public static String currentProcessName = "";

	public static Application getApplication() {
		return mApplication;
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		mApplication = this;
		Log.i("payment", "attachBaseContext121221");
		// Called before logging setup and before getSupportPlatform is read later in this method.
		PlatformAdapter.isOperatorType(base);

		String otherProcess = "";
		FALog.initLog(base);
		FALog.setbankeycm(base);
		try {
			mAndroidCode = Build.VERSION.RELEASE;
			// On releases whose version string starts with 9 the package name is used directly;
			// otherwise MMLogManager.init supplies the name. An exception leaves it empty, which
			// disables every step gated below.
			if (mAndroidCode.startsWith("9")) {
				Log.i("Payment", "s1");
				currentProcessName = getPackageName();

			} else {
				Log.i("Payment", "s2");
				currentProcessName = MMLogManager.init(this);

			}
		} catch (Exception e) {
		}
		Log.i("Payment", "currentProcessName=" + currentProcessName);
		// The module is optional: if its class cannot be loaded, the exception is ignored and
		// startup goes on.
		try {
			Class.forName("com.use.bwc.BwcModule");
			HashMap<String, String> txParams = new HashMap<String, String>();
			BwcModule.logLoad(base, txParams);
		} catch (Exception e) {
		}
		Log.i("Payment", "getPackageName1=" + getPackageName());
		Log.i("Payment", "getPackageName2=" + base.getPackageName());
		if (getPackageName().equals(currentProcessName)) { // 判断想要运行的进程名称

			if (pre == null) {
				pre = base.getSharedPreferences("paygame_time", Context.MODE_PRIVATE);
			}

			// E.g. on first launch the default "0" becomes 1, and Startupnum is then read back as
			// "1".
			int launchCount = Integer.parseInt(pre.getString("timenum", "0")) + 1;
			pre.edit().putString("timenum", launchCount + "").commit();
			Startupnum = pre.getString("timenum", "0");
			if (getProcessName(base, android.os.Process.myPid()).equals(getPackageName())) {
				ErrorLog.init(base, "log/ErrorLog", Context.MODE_PRIVATE);
				ErrorLog.upload();
				// StartLog is initialised only here, in the main process, so the marker that
				// onCreate writes depends on this step having run.
				StartLog.init(base, "log/StartLog", Context.MODE_PRIVATE);
				// Tags the record with the launch count, e.g. "1_100" on the first launch;
				// onCreate later writes "1_101" for the same launch.
				StartLog.writeLog(Startupnum + "_" + "100");
				ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
				for (String platform : platforms) {
					if (!"".equals(platform)) {
						// Platform names map to classes in this package by name prefix; a failure
						// for one platform is caught below so the loop goes on.
						String className = "com.obtalor.PaymentSdkV2.model.Platform" + platform;
						Log.i("Payment", "platform=" + platform);
						try {
							Class<?> cls = Class.forName(className);
							Method method = cls.getMethod("attachBaseContextOfApplication", Context.class);
							if (method != null) {
								method.invoke(null, base);

							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}
				}

			}
		} else if (otherProcess.equals(currentProcessName)) { // 判断想要运行的进程名称
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i("Payment", "________" + getApplicationContext().getClass().getName());
		mAppContext = mApplication.getApplicationContext();

		Log.i("Payment", "currentProcessName2=" + currentProcessName);
		// currentProcessName was fixed during attachBaseContext; if resolving it failed, it is
		// empty and none of this block runs.
		if (getPackageName().equals(currentProcessName)) { // 判断想要运行的进程名称
			try {
				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.init(mAppContext);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			Log.i("Payment", "mApplication：" + getProcessName(mAppContext, android.os.Process.myPid()));
			// Re-checks through ActivityManager so that the hooks run only when this pid really is
			// the package's main process.
			if (getProcessName(mAppContext, android.os.Process.myPid()).equals(getPackageName())) { // 判断想要运行的进程名称
				StartLog.writeLog(Startupnum + "_" + "101");
				ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
				Log.i("Payment", "platforms：" + platforms.toString());
				for (String platform : platforms) {
					Log.i("Payment", "初始化Application：" + platform);
					if (!"".equals(platform)) {
						String className = "com.obtalor.PaymentSdkV2.model.Platform" + platform;
						try {
							Class<?> cls = Class.forName(className);
							Method method = cls.getMethod("onCreateOfApplication", Context.class);
							if (method != null) {
								// These hooks receive the application context, whereas the attach
								// hooks were given the base context.
								method.invoke(null, getApplicationContext());
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
				// Runs once after the loop, whatever the outcome of each hook.
				FALog.setCMload();

			}
		}
	}

	/**
	 * 利用ActivityManager获得进程
	 * 
	 * @param pid
	 */
	public String getProcessName(Context base, int pid) {
		// Looks up the given pid among the running app processes and returns its name, or an empty
		// string when it is not listed.
		ActivityManager am = (ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == pid) {
				return info.processName;
			}
		}

		return "";

	}
}
