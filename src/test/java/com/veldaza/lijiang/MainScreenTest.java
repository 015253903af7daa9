/*
 * Runs the welcome screen, the main screen with its two route lists, and the service call path
 * under Robolectric, against the server from Support.server. Each test builds activities with
 * Robolectric and acts through clicks, touch events or handler messages. It uses Support.waitFor
 * on a condition before checking views, the list managers' contents or started intents. Tests that
 * change server data undo the change in finally. The helpers at the end turn list rows into lists
 * of route ids for comparison.
 */
package com.veldaza.lijiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldaza.lijiang.entity.RouteDetail;
import com.veldaza.lijiang.entity.ResultOnly;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.entity.query.FeedBackQuery;
import com.veldaza.lijiang.entity.query.QueryById;
import com.veldaza.lijiang.listview.XListView;
import com.veldaza.lijiang.service.ServerWebService;
import com.veldaza.lijiang.ui.MainActivity;
import com.veldaza.lijiang.ui.SearchRouteActivity;
import com.veldaza.lijiang.ui.WelcomeActivity;
import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.business.RouteListManager;
import com.veldaza.lijiang.ui.business.TopListManager;
import com.veldaza.lijiang.ui.detail.RouteDetailActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Launch, main screen, recommended list, newest list, network failure. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		Support.server();
		Support.resetManagers();
	}

	@Test
	public void welcomeFadesInThenOpensMainAfterTwoSeconds() throws Exception {
		long start = System.currentTimeMillis();
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).create();
		WelcomeActivity welcome = controller.get();
		// The welcome picture's animation lasts 2000 ms.
		assertEquals(2000, welcome.findViewById(R.id.guide_picture).getAnimation().getDuration());
		controller.start().resume().visible();
		// Nothing is started at once. MainActivity is started only after at least two seconds, and
		// only then does the welcome screen finish.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		Support.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null && welcome.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenTabsMenuAndSearch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_page);
		View toplist = main.findViewById(R.id.main_toplist);
		View newest = main.findViewById(R.id.main_newest);
		// Two pages, with the first tab selected at start.
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(toplist.isSelected() && !newest.isSelected());
		newest.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(newest.isSelected() && !toplist.isSelected());
		// setCurrentItem goes through the page listener rather than a tab click, as a swipe would,
		// and still moves the selection back.
		pager.setCurrentItem(0); // a swipe back
		assertTrue(toplist.isSelected() && !newest.isSelected());

		// help_center sits in the menu, so it is shown only while the menu is open.
		View menuItem = main.findViewById(R.id.help_center);
		main.findViewById(R.id.sliding_menu).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing() && menuItem.isShown());
		main.findViewById(R.id.sliding_menu).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing() || menuItem.isShown());

		main.findViewById(R.id.search).performClick();
		assertEquals(SearchRouteActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recommendedListShowsRoutesAndOpensDetail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.toplist);
		Support.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("大理+丽江四日游", text(row, R.id.route_name));
		assertEquals("￥1280", text(row, R.id.route_price));
		assertEquals("每周二、四、六", text(row, R.id.route_period));
		assertTrue(text(row, R.id.route_features).length() > 0);

		// Position 1 opens the detail screen and leaves the tapped route, 101, in ClickRouteStore.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", ClickRouteStore.instance().getRouteEntity().getRouteId());
	}

	@Test
	public void newestListRefreshesLoadsMoreAndOpensDetail() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger on the screen
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		XListView list = (XListView) main.findViewById(R.id.route_list);
		// The first page holds the ten newest routes, 114 down to 105.
		Support.waitFor(() -> RouteListManager.instance().getRouteList().size() == 10);
		assertEquals(ids(114, 105), shownIds(list));

		// a newer route arrives; pulling the list down past its header puts it on top
		JsonArray routes = Support.server().data.getAsJsonArray("routes");
		// Copies the first route under id 115, above every id shown.
		JsonObject newer = routes.get(0).getAsJsonObject().deepCopy();
		newer.addProperty("id", "115");
		routes.add(newer);
		try {
			// A 400 px drag from y 0 grows the header by (int)(400 / 1.8) = 222 px. That passes
			// the 60 dp threshold at densities below about 3.7, so the release starts a refresh.
			pull(list, 0, 400);
			Support.waitFor(() -> RouteListManager.instance().getRouteList().size() == 11);
		} finally {
			// Removed in finally so later tests get the original routes.
			routes.remove(newer);
		}
		assertEquals(ids(115, 105), shownIds(list));

		// the footer loads the next, older page below the last row
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// For the last position, HeaderViewListAdapter returns the footer view itself, so clicking
		// it runs the footer listener XListView set.
		View footer = rows.getView(rows.getCount() - 1, null, list);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		Support.waitFor(() -> RouteListManager.instance().getRouteList().size() == 15);
		// Five older routes, 104 to 101, are added below: 15 rows in all, with start id 115 and
		// end id 101.
		assertEquals(ids(115, 101), shownIds(list));
		assertEquals("115", RouteListManager.instance().getStartId());
		assertEquals("101", RouteListManager.instance().getEndId());

		// nothing older: the list stays as it is
		TextView footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		// startLoadMore puts the loading text on the footer at once. The text returns to normal
		// when the empty reply ends the load.
		assertEquals(main.getString(R.string.xlistview_header_hint_loading), footerHint.getText().toString());
		Support.waitFor(() -> main.getString(R.string.xlistview_footer_hint_normal).equals(footerHint.getText().toString()));
		assertEquals(15, RouteListManager.instance().getRouteList().size());

		// With the header at 0 and 115 now first, position 2 is route 114.
		list.performItemClick(null, 2, 2); // row 0 is the header
		assertEquals(RouteDetailActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("114", ClickRouteStore.instance().getRouteEntity().getRouteId());
	}

	@Test
	public void unreachableServiceShowsNetworkToastAndClosesProgress() throws Exception {
		// With the server down, the main screen's first loads fail: the network toast appears and
		// the latest dialog is closed.
		Support.withServerDown(() -> {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			String network = main.getString(R.string.network_connection_exception);
			Support.waitFor(() -> network.equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			return null;
		});
	}

	@Test
	public void recreatedMainScreenShowsItsMenuAndBothLists() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Support.waitFor(() -> TopListManager.instance().getTopList().size() == 5
				&& RouteListManager.instance().getRouteList().size() == 10);
		// recreate rebuilds the activity, and both lists and the menu must still work with the
		// restored fragments.
		MainActivity main = controller.recreate().get(); // a rotation: the fragments come back from the saved state
		Support.waitFor(() -> true);
		assertEquals(5, ((ListView) main.findViewById(R.id.toplist)).getAdapter().getCount());
		assertEquals(ids(114, 105), shownIds((ListView) main.findViewById(R.id.route_list)));
		main.findViewById(R.id.sliding_menu).performClick();
		assertTrue(main.findViewById(R.id.help_center).isShown());
	}

	@Test
	public void networkFailureAfterTheMainScreenClosedStillToasts() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Support.waitFor(() -> TopListManager.instance().getTopList().size() == 5
				&& RouteListManager.instance().getRouteList().size() == 10);
		controller.pause().stop().destroy();
		// Each manager is checked in its own pass, with toasts reset first so the check sees only
		// this message.
		for (Object manager : new Object[] { TopListManager.instance(), RouteListManager.instance() }) {
			ShadowToast.reset();
			// Reads the private handler named myHandler by reflection.
			Field replies = manager.getClass().getDeclaredField("myHandler");
			replies.setAccessible(true);
			((Handler) replies.get(manager)).sendEmptyMessage(4); // the late reply of a request
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void serviceReplyEmptyIsNullAndFailureIsCodeFour() throws Exception {
		List<Integer> codes = new ArrayList<Integer>();
		// Records the what code of every message taskLoad posts to it.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		TypeToken<RouteDetail> type = new TypeToken<RouteDetail>() {};
		// The task is only passed through; its doInBackground does nothing.
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				return null;
			}
		};
		RouteDetail found = (RouteDetail) ServerWebService.taskLoad(task, handler, "GetLineInfoById", type,
				new QueryById(101));
		assertEquals("丽江", found.getLeaveCity());
		// An unknown id gives null and posts no message.
		assertNull(ServerWebService.taskLoad(task, handler, "GetLineInfoById", type, new QueryById(999)));
		// AddMessage without a phone returns a result other than sucess.
		ResultOnly noPhone = (ResultOnly) ServerWebService.taskLoad(task, handler, "AddMessage",
				new TypeToken<ResultOnly>() {}, new FeedBackQuery(12, null, "hi"));
		assertNotEquals("sucess", noPhone.getResult());
		Support.withServerDown(() -> {
			// An unreachable server also gives null. This is the only call that posts a message,
			// so exactly one code arrives: 4.
			assertNull(ServerWebService.taskLoad(task, handler, "GetLineInfoById", type, new QueryById(101)));
			return null;
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, codes.size());
		assertEquals(4, (int) codes.get(0));
	}

	private static void pull(View list, float fromY, float toY) {
		// All three events share one down time, with move and up 50 and 100 ms later at toY, so
		// the drag covers toY minus fromY.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> ids(int from, int to) {
		List<String> ids = new ArrayList<String>();
		// Counts down inclusively, so ids(114, 105) gives ten ids with 114 first.
		for (int id = from; id >= to; id--) {
			ids.add(String.valueOf(id));
		}
		return ids;
	}

	/** The route ids of the rows the list shows, header and footer left out. */
	private static List<String> shownIds(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// The header and footer were added with no data, so their items are not RouteEntity
			// and are left out.
			if (row instanceof RouteEntity) {
				ids.add(((RouteEntity) row).getRouteId());
			}
		}
		return ids;
	}
}
