/*
 * Robolectric tests of PaymentBaseApplication's start-up, run on the application the manifest
 * names, which the runner has already started once before each test. start() repeats attach and
 * create on the same base context to act as a new launch, so files and preferences carry over,
 * while endProcess clears a static of the test process.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Starts PaymentBaseApplication from the manifest, as a host app does. */
@RunWith(RobolectricTestRunner.class)
public class PaymentBaseApplicationTest {

	private final Context base = RuntimeEnvironment.getApplication().getBaseContext();

	/** Starts a new application on the running app's context, as a new launch of the process. */
	private void start() {
		PaymentBaseApplication app = new PaymentBaseApplication();
		app.attachBaseContext(base);
		app.onCreate();
	}

	private List<String> log(String name) throws Exception {
		return Files.readAllLines(new File(base.getFilesDir(), "log/" + name).toPath());
	}

	@After
	public void endProcess() {
		// Clears the application's static pre, as the end of a process would, before the next
		// test.
		PaymentBaseApplication.pre = null;
	}

	@Test
	public void countsLaunches() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof PaymentBaseApplication);
		SharedPreferences pre = base.getSharedPreferences("paygame_time", Context.MODE_PRIVATE);
		// The runner's launch counts as 1, both in the static and in the saved "timenum" string.
		assertEquals("1", PaymentBaseApplication.Startupnum);
		assertEquals("1", pre.getString("timenum", null));
		start();
		assertEquals("2", PaymentBaseApplication.Startupnum);
		assertEquals("2", pre.getString("timenum", null));

		// A count that is not a number makes attachBaseContext throw instead of starting over.
		pre.edit().putString("timenum", "x").commit();
		assertThrows(NumberFormatException.class, () -> new PaymentBaseApplication().attachBaseContext(base));
	}

	@Test
	public void startLogsInOrder() throws Exception {
		List<String> lines = log("FALog");
		int first = lines.indexOf("111112");
		assertTrue(first >= 0);
		assertTrue(first < lines.indexOf("111113"));
		assertTrue(lines.indexOf("111113") < lines.indexOf("CMload"));
	}

	@Test
	public void handsCallbacksToTheOperatorsPlatform() throws Exception {
		TelephonyManager telephonyManager = (TelephonyManager) base.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephonyManager).setSimOperator("46001");
		// Called directly because PlatformAdapter keeps its static result across launches, and
		// getSupportPlatform only detects when it has none.
		PlatformAdapter.isOperatorType(base);
		start();
		List<String> lines = log("FALog");
		int attach = lines.indexOf("PlatformCU attachBaseContextOfApplication");
		int create = lines.indexOf("PlatformCU onCreateOfApplication");
		assertTrue(attach >= 0);
		assertTrue(attach < create);
		// lastIndexOf, since FALog still holds the runner's launch, whose own CMload comes before
		// these lines.
		assertTrue(create < lines.lastIndexOf("CMload"));
	}

	@Test
	public void crashIsLoggedAndUploadedOnTheNextStart() throws Exception {
		// Calls the default handler directly, as a crash would, without ending the test's thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash 42"));
		File errorLog = new File(base.getFilesDir(), "log/ErrorLog");
		String logged = new String(Files.readAllBytes(errorLog.toPath()), "UTF-8");
		assertTrue(logged.contains("IllegalStateException: crash 42"));
		assertTrue(logged.contains("at com.obtalor.PaymentSdkV2.PaymentBaseApplicationTest"));

		final BlockingQueue<String> bodies = new ArrayBlockingQueue<String>(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				bodies.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			Bundle metaData = new Bundle();
			metaData.putString("ErrorLogUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/errors");
			// The meta-data is set after the first launch, so only the application started next
			// reads it in ErrorLog.init.
			shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).applicationInfo.metaData = metaData;
			new PaymentBaseApplication().attachBaseContext(base);
			// poll waits for the request because upload sends it from its own thread.
			assertEquals("POST " + logged, bodies.poll(10, TimeUnit.SECONDS));
			// The delete follows the 200 reply on the upload thread, so this waits up to 100 × 50
			// ms = 5 seconds.
			for (int i = 0; i < 100 && errorLog.exists(); i++) {
				Thread.sleep(50);
			}
			assertFalse(errorLog.exists());
		} finally {
			server.stop(0);
		}
	}
}
