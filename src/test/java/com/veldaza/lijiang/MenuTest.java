/*
 * Drives the app's screens under Robolectric against the local TripService replacement, checking
 * what the sliding menu's entries and the AppTools helpers do. setUp starts that server once per
 * JVM and clears the manager singletons. start() builds MainActivity and opens its menu. tap()
 * presses a menu entry and hands back the intent it started, and open() goes on to build that
 * screen. The dialog checks read Robolectric's record of shown dialogs through alerts(). The
 * update tests read and change the server's shared "version" JSON.
 */
package com.veldaza.lijiang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldaza.lijiang.ui.MainActivity;
import com.veldaza.lijiang.ui.business.RouteListManager;
import com.veldaza.lijiang.ui.business.TopListManager;
import com.veldaza.lijiang.ui.detail.AboutActivity;
import com.veldaza.lijiang.ui.detail.ContactUsActivity;
import com.veldaza.lijiang.ui.detail.HelpCenterActivity;
import com.veldaza.lijiang.util.AppTools;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import tripservice.TripService;

/** The sliding menu's help, contact, about, update check and clear cache, and AppTools helpers. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The shared replacement service; tests read its data JSON and, in
	 * sameVersionShowsLatestOnlyWhenAsked, change it for a while.
	 */
	private TripService server;
	/**
	 * Set by start() and null until then, which is how tap() knows to open the main screen first.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Starts the server only on the first call and points the tripservice.url property at it,
		// so the activities' requests reach it.
		server = Support.server();
		// Nulls each manager's static instance so lists loaded by an earlier test are not seen by
		// this one.
		Support.resetManagers();
	}

	/** Starts the main screen and opens its menu with the menu button. */
	private void start() {
		// setup() runs create, start and resume, so the menu's views exist before findViewById.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.sliding_menu).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
	}

	/** Taps a menu item (main screen started first); returns the intent it started. */
	private Intent tap(int item) {
		if (main == null) {
			start();
		}
		main.findViewById(item).performClick();
		// Takes the intent off the shadow's queue, so a second call sees only later starts.
		return shadowOf(main).getNextStartedActivity();
	}

	private <T extends Activity> T open(int item, Class<T> screen) {
		Intent intent = tap(item);
		// Only the target class name is checked, then the screen is built from the same intent, as
		// the system would start it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The alert dialogs shown so far, progress dialogs left out. */
	private static List<AlertDialog> alerts() {
		List<AlertDialog> alerts = new ArrayList<AlertDialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is a subclass of AlertDialog, so it needs its own exclusion.
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
				alerts.add((AlertDialog) d);
			}
		}
		return alerts;
	}

	@Test
	public void helpOpensOneAnswerAtATime() throws Exception {
		HelpCenterActivity help = open(R.id.help_center, HelpCenterActivity.class);
		ListView list = (ListView) help.findViewById(R.id.help_listview);
		// The rows appear only after the main looper runs, so the test waits for all five.
		Support.waitFor(() -> list.getChildCount() == 5);
		int[] asks = { R.string.ask_1, R.string.ask_2, R.string.ask_3, R.string.ask_4, R.string.ask_5 };
		// Round 0 checks the starting state; round 3 taps the fourth row's header and then checks
		// all rows again.
		for (int open : new int[] { 0, 3 }) { // the first answer starts open; tapping the fourth moves it
			if (open > 0) {
				list.getChildAt(open).findViewById(R.id.help_rela).performClick();
				// A condition that is already true makes waitFor idle the main looper exactly
				// once, so the click's posted work runs.
				Support.waitFor(() -> true);
			}
			for (int i = 0; i < 5; i++) {
				View row = list.getChildAt(i);
				assertEquals(help.getString(asks[i]), ((TextView) row.findViewById(R.id.help_ask)).getText().toString());
				// Exactly the row in open shows its answer.
				assertEquals(i == open, row.findViewById(R.id.help_answer).getVisibility() == View.VISIBLE);
				ImageView image = (ImageView) row.findViewById(R.id.help_image);
				// The arrow image must follow the same row: open-up on the open row, pack-up on
				// the others.
				assertEquals(i == open ? R.drawable.help_open_up : R.drawable.help_pack_up,
						shadowOf(image.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void contactUsAndAboutOpenAndGoBack() {
		// The array is built first, so both screens are started from the same main screen before
		// either back button is pressed.
		for (Activity page : new Activity[] { open(R.id.contact_us, ContactUsActivity.class),
				open(R.id.about, AboutActivity.class) }) {
			page.findViewById(R.id.back).performClick();
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void checkUpdateDownloadsNewerVersionAndInstallsIt() throws Exception {
		// Storage is reported as mounted, so code that checks its state sees it available for the
		// download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		Support.waitFor(() -> alerts().size() == 1); // the silent start-up check's own dialog
		// getShownDialogs also keeps dismissed dialogs, so the manual check's reply becomes entry
		// 1 and the count rises to 2.
		alerts().get(0).dismiss();
		tap(R.id.check_update);
		Support.waitFor(() -> alerts().size() == 2);
		AlertDialog dialog = alerts().get(1);
		String message = shadowOf(dialog).getMessage().toString();
		JsonObject version = server.data.getAsJsonObject("version");
		// The reply must name version 2.0 and carry the server's upgrade_tips text.
		assertTrue(message.contains("2.0") && message.contains(version.get("upgrade_tips").getAsString()));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Peeking leaves the intent queued, so the next line can take the install intent once the
		// download ends.
		Support.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		// The three parts are joined into one string, so a failure shows all of them at once.
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive file",
				install.getAction() + " " + install.getType() + " " + install.getData().getScheme());
		File apk = new File(install.getData().getPath());
		// The APK is saved under AppTools.getAppSavePath(), named after app_name.
		assertEquals(new File(AppTools.getAppSavePath(), main.getString(R.string.app_name)), apk);
		File served = new File(getClass().getResource("/tripservice/download/lijiang-2.0.apk").toURI());
		// The download must match the served test resource byte for byte.
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionShowsLatestOnlyWhenAsked() throws Exception {
		JsonObject version = server.data.getAsJsonObject("version");
		// The finally block restores "2" because this JSON object is shared by every test in the
		// JVM.
		version.addProperty("version_code", "1");
		try {
			// The first tap also starts the main screen, so both the start-up check and this
			// manual check query the server.
			tap(R.id.check_update);
			// Taken straight after the tap, the latest dialog is the manual check's progress
			// dialog, and its closing marks the reply.
			Dialog progress = ShadowDialog.getLatestDialog();
			Support.waitFor(() -> !progress.isShowing());
			assertEquals(1, alerts().size()); // the silent start-up check, answered first, showed nothing
			AlertDialog latest = alerts().get(0);
			assertFalse(shadowOf(latest).getMessage().toString().contains("2.0"));
			// With no newer version there is no "2.0" in the message and no visible positive
			// (download) button.
			assertNotEquals(View.VISIBLE, latest.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		} finally {
			version.addProperty("version_code", "2");
		}
	}

	@Test
	public void clearCacheEmptiesMemoryAndDiskCache() throws Exception {
		ImageLoader loader = ImageLoader.getInstance();
		// Both caches are emptied first, so any entries found later come from this test's screen.
		loader.clearMemoryCache();
		loader.clearDiskCache();
		start();
		// The test waits for both lists to load, for at least one image to reach memory, and for
		// no image view still to be loading.
		Support.waitFor(() -> TopListManager.instance().getTopList().size() > 0
				&& RouteListManager.instance().getRouteList().size() > 0
				&& !loader.getMemoryCache().keys().isEmpty() && !waiting(main.getWindow().getDecorView()));
		File disk = loader.getDiskCache().getDirectory();
		assertTrue(disk.list().length > 0);
		tap(R.id.clear_cache);
		// The check runs right after the tap, with no waiting, so the memory cache must be emptied
		// within the click itself.
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		// A disk cache directory that was removed entirely also counts as empty.
		assertEquals(0, disk.exists() ? disk.list().length : 0);
	}

	/** Whether an image view under the view still waits for its image to reach the memory cache. */
	private static boolean waiting(View view) {
		if (view instanceof ImageView) {
			// The key the loader recorded for this view; an image is still pending while that key
			// is missing from the memory cache.
			String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) view);
			return key != null && !ImageLoader.getInstance().getMemoryCache().keys().contains(key);
		}
		// For a view that is not a ViewGroup the condition fails at once, so such leaves report
		// false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (waiting(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding: a missing file decodes to no bitmap
	public void appToolsDaysAndFileBase64() throws Exception {
		// 2014-03-01 to 2014-03-04 gives 3 days; an empty date or one with slashes gives 0.
		assertEquals(3, AppTools.getDays("2014-03-01", "2014-03-04"));
		assertEquals(0, AppTools.getDays("", "2014-03-04"));
		assertEquals(0, AppTools.getDays("2014/03/01", "2014-03-04"));
		File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.png");
		// A source file that does not exist gives an empty string rather than a compressed path.
		assertEquals("", AppTools.zipImage(missing.getPath(), missing.getPath() + ".jpg", 100));
		byte[] bytes = new byte[200];
		for (int i = 0; i < bytes.length; i++) {
			// i * 7 wraps when cast to byte, e.g. i = 40 gives 280, stored as 24, so the buffer
			// holds a wide spread of byte values.
			bytes[i] = (byte) (i * 7);
		}
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.bin");
		Files.write(file.toPath(), bytes);
		// getFileByte must equal the standard Base64 encoding of the file's bytes.
		assertEquals(Base64.getEncoder().encodeToString(bytes), AppTools.getFileByte(file.getPath()));
	}
}
