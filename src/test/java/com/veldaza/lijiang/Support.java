package com.veldaza.lijiang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.business.RouteListManager;
import com.veldaza.lijiang.ui.business.SearchRouteManager;
import com.veldaza.lijiang.ui.business.TopListManager;
import com.veldaza.lijiang.ui.detail.business.FeedBackManager;
import com.veldaza.lijiang.ui.detail.business.RouteDetailManager;
import com.veldaza.lijiang.ui.detail.index.business.BookRouteManager;
import com.veldaza.lijiang.ui.detail.index.business.RouteInfoManager;

import java.util.concurrent.Callable;

import tripservice.TripService;

/** Test helpers: the TripService replacement on loopback, fresh managers, waiting on the main looper. */
public final class Support {

	private static TripService server;

	/** Starts the replacement once per JVM and points the app's service setting at it. */
	public static TripService server() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port.
			server = TripService.start(0);
			// Set before any screen reads the property, so every request goes to loopback.
			System.setProperty("tripservice.url", server.url());
		}
		return server;
	}

	/** Runs the action with the service unreachable, then brings the replacement back on its port. */
	public static void withServerDown(Callable<Void> action) throws Exception {
		// server() must have run first.
		int port = server.port();
		server.stop();
		try {
			action.call();
		} finally {
			// Restarted on the same port because the URL property still names it, and in finally
			// so later tests have a server.
			server = TripService.start(port);
		}
	}

	/** The managers keep their lists in static fields: each test starts with none. */
	public static void resetManagers() throws Exception {
		Class<?>[] managers = { TopListManager.class, RouteListManager.class, SearchRouteManager.class,
				RouteDetailManager.class, BookRouteManager.class, RouteInfoManager.class,
				FeedBackManager.class, ClickRouteStore.class };
		for (Class<?> manager : managers) {
			// Each class must declare a static field named "instance"; setting it to null makes
			// the next use build it again.
			java.lang.reflect.Field instance = manager.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds (requests run on background threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Results from background threads are posted to the main looper and run only when it
			// idles.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			// Gives the background threads time before the next pass.
			Thread.sleep(20);
		}
	}
}
