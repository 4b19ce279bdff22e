/*
 * Sets up the payment SDK when the app process starts. attachBaseContext stores the application,
 * works out the current process name and counts launches in shared preferences. In the package's
 * main process it also uploads the error log and calls attachBaseContextOfApplication on each
 * supported Platform class by reflection. onCreate repeats the process check, installs the crash
 * handler and calls each platform's onCreateOfApplication. The static fields carry state from
 * attachBaseContext to onCreate, so onCreate relies on currentProcessName having been set there
 * first.
 */
package com.obtalor.PaymentSdkV2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Log.ErrorLog;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.use.bwc.BwcModule;
import com.winter.mdm.MMLogManager;
import com.winter.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentBaseApplication extends Application {

	/**
	 * Set in attachBaseContext, which runs before onCreate; onCreate reads it to get the
	 * application context.
	 */
	private static Application mApplication;
	private static Context mAppContext;
	private static Logger logger;
	/**
	 * Opened once per process under the name paygame_time and reused if already set.
	 */
	public static SharedPreferences pre = null;
	/**
	 * Holds the launch count as a string, read back after the increment; stays empty outside the
	 * main process.
	 */
	public static String Startupnum = "";
	/**
	 * Stays empty if the version branch throws, and then every package-name check below fails and
	 * no platform setup runs.
	 */
	public static String currentProcessName = "";
	public static String mAndroidCode = "";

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

		String otherProcess = "";
		FALog.initLog(base);
		FALog.setbankeycm(base);
		FALog.i("111112");
		try {
			mAndroidCode = Build.VERSION.RELEASE;
			// Releases whose version string starts with 9 use the package name as the process
			// name; the others ask MMLogManager.init for it.
			if (mAndroidCode.startsWith("9")) {
				Log.i("Payment", "s1");
				currentProcessName = getPackageName();
			} else {
				Log.i("Payment", "s2");
				currentProcessName = MMLogManager.init(this);
			}
		} catch (Exception e) {
		}

		FALog.i("111113");

		try {
			// Class.forName throws when BwcModule cannot be loaded, which skips logLoad; the
			// exception is swallowed so startup continues.
			Class.forName("com.use.bwc.BwcModule");
			HashMap<String, String> txParams = new HashMap<String, String>();
			BwcModule.logLoad(base, txParams);
		} catch (Exception e) {
		}
		if (getPackageName().equals(currentProcessName)) { // 判断想要运行的进程名称
			if (pre == null) {
				pre = base.getSharedPreferences("paygame_time", Context.MODE_PRIVATE);
			}

			// The counter is stored as a string, e.g. a stored "4" becomes 5 and is written back
			// as "5"; a non-numeric stored value makes parseInt throw out of this method.
			int launchCount = Integer.parseInt(pre.getString("timenum", "0")) + 1;
			pre.edit().putString("timenum", launchCount + "").commit();
			Startupnum = pre.getString("timenum", "0");

			// Asks ActivityManager for this pid's actual name; an unlisted pid yields an empty
			// string, which fails the check.
			if (getProcessName(base, android.os.Process.myPid()).equals(getPackageName())) {

				ErrorLog.init(base, "log/ErrorLog", Context.MODE_PRIVATE);
				ErrorLog.upload();

				ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
				for (String platform : platforms) {
					if (!"".equals(platform)) {
						// E.g. a platform entry "X" resolves to
						// com.obtalor.PaymentSdkV2.model.PlatformX; the hook is invoked with a
						// null receiver, so it must be static.
						String className = "com.obtalor.PaymentSdkV2.model.Platform" + platform;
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

		mAppContext = mApplication.getApplicationContext();
		// Same gate as in attachBaseContext, so the crash handler and hooks run only in the
		// process where the launch was counted.
		if (getPackageName().equals(currentProcessName)) { // 判断想要运行的进程名称

			try {
				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.init(mAppContext);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			FALog.i("mApplication：" + getProcessName(mAppContext, android.os.Process.myPid()));
			if (getProcessName(mAppContext, android.os.Process.myPid()).equals(getPackageName())) { // 判断想要运行的进程名称
				ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
				FALog.i("platforms：" + platforms.toString());
				for (String platform : platforms) {
					FALog.i("初始化Application：" + platform);
					if (!"".equals(platform)) {
						String className = "com.obtalor.PaymentSdkV2.model.Platform" + platform;
						try {
							Class<?> cls = Class.forName(className);
							Method method = cls.getMethod("onCreateOfApplication", Context.class);
							if (method != null) {
								method.invoke(null, getApplicationContext());
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
				// Runs once, after every platform's onCreate hook has been attempted.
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
		// Scans the running app processes for the given pid and returns its name, or an empty
		// string if none matches.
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
