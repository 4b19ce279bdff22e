/*
 * Robolectric tests of PaymentCUApplication's start-up: its start markers, the mapping of SIM
 * codes to platforms, and what a launch skips when the process list holds no entry with this pid.
 * As in the other test, each test starts after one launch by the runner, and start() acts as
 * another on the same files dir.
 */
package com.obtalor.PaymentSdkV2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = PaymentCUApplication.class)
public class PaymentCUApplicationTest {

	private final Context base = RuntimeEnvironment.getApplication().getBaseContext();

	private File log(String name) {
		return new File(base.getFilesDir(), "log/" + name);
	}

	private void setSimOperator(String operator) {
		shadowOf((TelephonyManager) base.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	/** A new launch of the process, on the running app's context. */
	private void start() {
		PaymentCUApplication app = new PaymentCUApplication();
		app.attachBaseContext(base);
		app.onCreate();
	}

	@After
	public void endProcess() {
		PaymentCUApplication.pre = null;
	}

	@Test
	public void writesStartMarkers() throws Exception {
		// Only the runner's launch has run, so the file holds stages 100 and 101 of launch 1.
		assertEquals(Arrays.asList("1_100", "1_101"), Files.readAllLines(log("StartLog").toPath()));
	}

	@Test
	public void mapsSimOperatorToPlatform() throws Exception {
		setSimOperator("46007");
		assertTrue(PlatformAdapter.isOperatorType(base));
		assertEquals(Arrays.asList("CM"), PlatformAdapter.getSupportPlatform());
		setSimOperator("46009");
		assertTrue(PlatformAdapter.isOperatorType(base));
		assertEquals(Arrays.asList("CU"), PlatformAdapter.getSupportPlatform());
		// A code on neither list; FALog is deleted first so the checks below see only this
		// launch's lines.
		setSimOperator("31026");
		log("FALog").delete();
		start();
		assertFalse(PlatformAdapter.isOperatorType(base));
		assertEquals(Arrays.asList(""), PlatformAdapter.getSupportPlatform());
		String falog = readLog("FALog");
		assertTrue(falog.contains("CMload"));
		// With no platform found, no Platform line is written, yet CMload still is.
		assertFalse(falog.contains("Platform"));
	}

	@Test
	public void otherProcessSkipsPlatformsAndLogs() throws Exception {
		setSimOperator("46001");
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		// Lists one process with a pid other than this one and a ":remote" name, which is what
		// makes this launch act as another process.
		other.pid = android.os.Process.myPid() + 1;
		other.processName = base.getPackageName() + ":remote";
		shadowOf((ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
		log("StartLog").delete();
		log("FALog").delete();
		start();
		// The launch is still counted, but writes no StartLog and no platform or CMload line to
		// FALog.
		assertEquals("2", PaymentCUApplication.Startupnum);
		assertFalse(log("StartLog").exists());
		String falog = readLog("FALog");
		assertFalse(falog.contains("Platform"));
		assertFalse(falog.contains("CMload"));
	}

	private String readLog(String name) throws Exception {
		return new String(Files.readAllBytes(log(name).toPath()), "UTF-8");
	}
}
