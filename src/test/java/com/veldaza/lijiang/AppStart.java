package com.veldaza.lijiang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.ui.MainActivity;
import com.veldaza.lijiang.ui.WelcomeActivity;
import com.veldaza.lijiang.ui.business.RouteListManager;
import com.veldaza.lijiang.ui.business.TopListManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test of the suite: `mvn test -Dtest=AppStart`. Runs the TripService
 * replacement on loopback, launches WelcomeActivity in Robolectric, follows it to MainActivity,
 * lets both lists load, prints their rows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("TripService replacement at " + Support.server().url());
		// WelcomeActivity starts MainActivity and finishes itself; wait for both before following
		// the intent.
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Support.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null && welcome.isFinishing());
		Intent intent = shadowOf(welcome).getNextStartedActivity();
		System.out.println("WelcomeActivity started " + intent.getComponent().getClassName()
				+ (welcome.isFinishing() ? " and closed" : ""));
		// MainActivity is built from that same intent, as the system would start it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Support.waitFor(() -> TopListManager.instance().getTopList().size() > 0
				&& RouteListManager.instance().getRouteList().size() > 0);
		print("recommended", ((ListView) main.findViewById(R.id.toplist)).getAdapter());
		print("newest", ((ListView) main.findViewById(R.id.route_list)).getAdapter());
		Thread.sleep(1000); // the route images come in on the image loader's threads
		// The condition is already true: the call is for the pending work waitFor lets run, not
		// for waiting.
		Support.waitFor(() -> true);
		// NATIVE graphics mode makes this draw real pixels. setup() has already laid out the decor
		// view.
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("main screen: " + png.getAbsolutePath());
	}

	/** The rows a list shows, header and footer left out. */
	private static void print(String list, Adapter rows) {
		System.out.println(list + ":");
		for (int i = 0; i < rows.getCount(); i++) {
			if (!(rows.getItem(i) instanceof RouteEntity)) {
				continue;
			}
			RouteEntity route = (RouteEntity) rows.getItem(i);
			System.out.println("  " + route.getRouteId() + "  " + route.getRouteName() + "  "
					+ route.getRoutePeriod() + "  ￥" + route.getRoutePrice());
		}
	}
}
