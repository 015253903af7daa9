/*
 * Tests the search, route detail, share and route info screens against the routes in the
 * replacement server's JSON. Screens are started through open(), which first stores a RouteEntity
 * in ClickRouteStore, as a tap on a list does. info() also sets RouteInfoActivity's static
 * info_tag and info_pid before that. choose() and chooseStartDay() drive the AlertDialog choosers
 * through Robolectric shadows and idle the main looper. Tests that change the shared route JSON
 * restore it in finally blocks.
 */
package com.veldaza.lijiang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.ui.SearchRouteActivity;
import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.detail.RouteDetailActivity;
import com.veldaza.lijiang.ui.detail.index.BookRouteActivity;
import com.veldaza.lijiang.ui.detail.index.RouteInfoActivity;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search, route detail, share and route info. */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {

	@Before
	public void setUp() throws Exception {
		// Only the side effect is needed: the server running and the service URL property set.
		Support.server();
		Support.resetManagers();
	}

	@Test
	public void searchListsMatchesLoadsMoreAndOpensDetail() throws Exception {
		SearchRouteActivity a = Robolectric.buildActivity(SearchRouteActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.search_keyword_flow);
		String[] words = a.getResources().getStringArray(R.array.keywords_list);
		int[] colors = a.getResources().getIntArray(R.array.keywords_colors);
		assertEquals(words.length, grid.getAdapter().getCount());
		for (int i = 0; i < words.length; i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.keyword_item);
			assertEquals(words[i], cell.getText().toString());
			// Each cell's background takes the colour at the same index of keywords_colors.
			assertEquals(colors[i], ((ColorDrawable) cell.getBackground()).getColor());
		}
		ListView list = (ListView) a.findViewById(R.id.search_list);
		EditText edit = (EditText) a.findViewById(R.id.route_keyword);
		View search = a.findViewById(R.id.route_search);
		search.performClick();
		// Searching with an empty keyword must not even show a dialog; a null latest dialog means
		// none was shown in this test.
		Support.waitFor(() -> true);
		assertNull(ShadowDialog.getLatestDialog());
		edit.setText(words[0]);
		search.performClick();
		// 12 adapter rows are a header, ten routes and a footer, which is why ids() skips the
		// first and the last.
		Support.waitFor(() -> list.getAdapter().getCount() == 12);
		String page = "114 112 110 109 108 107 106 105 104 103";
		assertEquals(page, ids(list));
		((HeaderViewListAdapter) list.getAdapter()).getView(11, null, list)
				.findViewById(R.id.xlistview_footer_content).performClick();
		Support.waitFor(() -> list.getAdapter().getCount() == 14);
		assertEquals(page + " 102 101", ids(list));
		// Tapping the third keyword runs a new search that replaces the list: 4 rows, so two
		// routes.
		grid.performItemClick(null, 2, 2);
		Support.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("109 102", ids(list));
		// Position 1 is the first route after the header; the tap must store it in ClickRouteStore
		// before the detail screen starts.
		list.performItemClick(null, 1, 1);
		assertEquals("109", ClickRouteStore.instance().getRouteEntity().getRouteId());
		assertOpens(a, RouteDetailActivity.class);
		edit.setText("zzz");
		search.performClick();
		// A keyword with no matches shows the search_null toast, which arrives only after the
		// request returns.
		Support.waitFor(() -> a.getString(R.string.search_null).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailShowsPricesGiftsAndChoosers() throws Exception {
		JsonObject r = route("109");
		RouteDetailActivity a = detail(r);
		assertEquals(a.getString(R.string.route_leave_city, s(r, "leaveCity")), text(a, R.id.route_leave_city));
		assertEquals(a.getString(R.string.route_traffic, s(r, "traffic")), text(a, R.id.route_traffic));
		assertTrue(text(a, R.id.route_day).contains(s(r, "routeday") + "天"));
		// The screen opens showing price type 0.
		assertPrices(a, type(r, 0));
		ViewGroup gifts = (ViewGroup) a.findViewById(R.id.route_detail_gift);
		int[] icons = { R.drawable.badge, R.drawable.hat, R.drawable.specialty };
		assertEquals(icons.length, gifts.getChildCount());
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], shadowOf(((ImageView) gifts.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		a.findViewById(R.id.route_price_type).performClick();
		// The type chooser has two rows; picking row 1 switches every price to type 1.
		assertEquals(2, choose(1).length);
		assertPrices(a, type(r, 1));
		// Kept so the start day chooser can be told apart as a newer dialog.
		AlertDialog typeDialog = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.route_start_day).performClick();
		Support.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != typeDialog);
		String days = "", shown = "";
		// Offered days start routeday days from today and run for 31 days (i from 0 to 30). A day
		// is kept when its java.time weekday number (Monday 1 to Sunday 7) is in type 1's
		// weekdays, and each kept day adds "yyyy-MM-dd " (11 characters).
		LocalDate d = LocalDate.now().plusDays(Long.parseLong(s(r, "routeday")));
		for (int i = 0; i <= 30; i++, d = d.plusDays(1)) {
			days += type(r, 1).getAsJsonArray("weekdays").contains(new JsonPrimitive(d.getDayOfWeek().getValue()))
					? d + " " : "";
		}
		for (CharSequence row : choose(1)) {
			// Each row must begin with its date followed by a space, matching the 11 characters
			// built above.
			shown += row.toString().substring(0, 11);
		}
		assertEquals(days, shown);
		// choose(1) picked the second row, so the field shows the second date: characters 11 to 21
		// of days.
		assertEquals(days.substring(11, 21), text(a, R.id.route_start_day));
		a.findViewById(R.id.route_detail_call).performClick();
		// Picking row 2 of the phone chooser dials the third number.
		assertArrayEquals(new CharSequence[] { "0888-5125555", "0888-5125556", "13700001111" }, choose(2));
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700001111", dial.getDataString());
		a.findViewById(R.id.route_online_order).performClick();
		assertOpens(a, BookRouteActivity.class);
		a.findViewById(R.id.route_fees).performClick();
		assertOpens(a, RouteInfoActivity.class);
		// The fees button sets the statics before starting the screen; tag 3 is the fees section,
		// as routeInfoShowsEachSectionWithItsTitle shows.
		assertEquals(3, RouteInfoActivity.info_tag);
		assertEquals(9102, RouteInfoActivity.info_pid);
	}

	@Test
	public void reopenedChoosersStartAtTheirFirstRow() throws Exception {
		JsonObject r = route("109");
		JsonObject first = type(r, 0);
		String price = s(first, "price");
		first.addProperty("price", "0"); // the first type has no original price
		try {
			RouteDetailActivity a = detail(r);
			a.findViewById(R.id.route_price_type).performClick();
			// Picks non-first rows in both choosers, so the second round shows whether reopening
			// starts again at row 0.
			choose(1);
			chooseStartDay(a, 1);
			a.findViewById(R.id.route_price_type).performClick();
			// -1 confirms without picking a row, so the choice falls to the first row.
			choose(-1);
			assertEquals(s(first, "typename"), text(a, R.id.route_price_type));
			// With a price of "0" the original price is hidden.
			assertFalse(a.findViewById(R.id.route_original_price).isShown());
			CharSequence[] firstDays = chooseStartDay(a, -1);
			assertEquals(firstDays[0].toString().substring(0, 10), text(a, R.id.route_start_day));
			a.findViewById(R.id.route_detail_call).performClick();
			choose(2);
			// Discards the dial intent from the first call so the next one is read on its own.
			shadowOf(a).getNextStartedActivity();
			a.findViewById(R.id.route_detail_call).performClick();
			choose(-1);
			assertEquals("tel:0888-5125555", shadowOf(a).getNextStartedActivity().getDataString());
		} finally {
			// Puts the shared JSON back for later tests.
			first.addProperty("price", price);
		}
	}

	@Test
	public void noGiftHidesGiftsAndOnePriceTypeOpensNoChooser() throws Exception {
		// Route 102's data is expected to have no gifts and a single price type.
		RouteDetailActivity a = detail(route("102"));
		assertEquals(View.GONE, a.findViewById(R.id.route_detail_gift_all).getVisibility());
		a.findViewById(R.id.route_price_type).performClick();
		// With one type no chooser appears, so no alert dialog was shown at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void shareHandsRouteToChooserAndToastsOutcome() throws Exception {
		JsonObject r = route("109");
		RouteDetailActivity a = detail(r);
		ArrayList<View> share = new ArrayList<>();
		// The share view is found by its label text, not by an id.
		a.getWindow().getDecorView().findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
		share.get(0).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the route name, a space, route_line, the id and route_end.
		assertEquals(s(r, "name") + " " + a.getString(R.string.route_line) + "109" + a.getString(R.string.route_end),
				send.getStringExtra(Intent.EXTRA_TEXT));
		// The share_complete toast is checked straight after the chooser starts.
		assertEquals(a.getString(R.string.share_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void routeInfoShowsEachSectionWithItsTitle() throws Exception {
		JsonObject r = route("109");
		JsonObject info = r.getAsJsonObject("info");
		// Sections 2 to 4 end with "\n\t" and section 1 does not; the fees text comes from price
		// type 1.
		String[] texts = { s(info, "tese"), s(info, "xingcheng") + "\n\t", s(type(r, 1), "fees") + "\n\t",
				s(info, "wenxin") + "\n\t" };
		int[] titles = { R.string.route_features, R.string.route_trip, R.string.route_fees, R.string.route_guide };
		for (int tag = 1; tag <= 4; tag++) {
			// Only the fees section gets a non-zero pid, the one the fees button set in
			// detailShowsPricesGiftsAndChoosers.
			RouteInfoActivity a = info(r, tag, tag == 3 ? 9102 : 0);
			assertEquals(a.getString(titles[tag - 1]), text(a, R.id.title_name));
			String expected = texts[tag - 1];
			// Section text arrives from the server after the screen starts, hence the wait.
			Support.waitFor(() -> expected.equals(text(a, R.id.route_features_text)));
		}
	}

	@Test
	public void emptyFeaturesFallBackToRouteNameAndAbsentGuideStaysBlank() throws Exception {
		JsonObject r = route("113");
		JsonObject info = r.getAsJsonObject("info");
		String tese = s(info, "tese");
		// The removed element is kept so the finally block can add it back.
		JsonElement wenxin = info.remove("wenxin");
		info.addProperty("tese", "");
		try {
			RouteInfoActivity a = info(r, 1, 0);
			// With empty features the screen shows the route name instead.
			Support.waitFor(() -> s(r, "name").equals(text(a, R.id.route_features_text)));
			RouteInfoActivity guide = info(r, 4, 0);
			// Waiting for the loading dialog to close makes sure the reply has arrived before the
			// blank guide is checked.
			Support.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("", text(guide, R.id.route_features_text));
		} finally {
			info.addProperty("tese", tese);
			info.add("wenxin", wenxin);
		}
	}

	private static RouteInfoActivity info(JsonObject r, int tag, int pid) throws Exception {
		// The statics must be set before open() builds the activity, which reads them.
		RouteInfoActivity.info_tag = tag;
		RouteInfoActivity.info_pid = pid;
		return open(RouteInfoActivity.class, r);
	}

	private static RouteDetailActivity detail(JsonObject r) throws Exception {
		RouteDetailActivity a = open(RouteDetailActivity.class, r);
		// The leave city filling in marks that the detail reply has arrived.
		Support.waitFor(() -> text(a, R.id.route_leave_city).length() > 0);
		return a;
	}

	/** As the lists do on a tap: the route goes into ClickRouteStore, then the screen starts. */
	private static <T extends Activity> T open(Class<T> screen, JsonObject r) throws Exception {
		RouteEntity e = new RouteEntity();
		e.setRouteId(s(r, "id"));
		e.setRouteName(s(r, "name"));
		e.setRouteImageSrc(Support.server().url().replace("TripService.asmx", "images/" + s(r, "image")));
		ClickRouteStore.instance().setRouteEntity(e);
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static void assertPrices(Activity a, JsonObject type) {
		TextView original = (TextView) a.findViewById(R.id.route_original_price);
		assertEquals("￥" + s(type, "priceTripc"), text(a, R.id.route_price));
		assertEquals(a.getString(R.string.route_tripc_price_child) + "￥" + s(type, "priceTripcChild"),
				text(a, R.id.route_price_child));
		assertEquals("￥" + s(type, "price"), original.getText().toString());
		// The original price must be visible and struck through.
		assertTrue(original.isShown() && (original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(s(type, "typename"), text(a, R.id.route_price_type));
	}

	/** Taps start day, waits for its chooser, picks the row and confirms; gives back its rows. */
	private static CharSequence[] chooseStartDay(Activity a, int row) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.route_start_day).performClick();
		// The wait ends once a dialog newer than the previous latest one is showing.
		Support.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return choose(row);
	}

	/** Picks a row of the latest chooser (none for -1) and confirms; gives back its rows. */
	private static CharSequence[] choose(int row) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] rows = shadowOf(d).getItems();
		if (row >= 0) {
			shadowOf(d).clickOnItem(row);
		}
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the click handlers before the caller checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return rows;
	}

	private static String ids(ListView list) {
		StringBuilder b = new StringBuilder();
		// Starts at 1 and stops before the last row, leaving out the header and the footer.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			b.append(i > 1 ? " " : "").append(((RouteEntity) list.getAdapter().getItem(i)).getRouteId());
		}
		return b.toString();
	}

	private static JsonObject route(String id) throws Exception {
		for (JsonElement e : Support.server().data.getAsJsonArray("routes")) {
			if (id.equals(s((JsonObject) e, "id"))) {
				return (JsonObject) e;
			}
		}
		// An unknown id fails the test, with that id in the message.
		throw new AssertionError(id);
	}

	private static JsonObject type(JsonObject r, int i) {
		return r.getAsJsonArray("priceTypes").get(i).getAsJsonObject();
	}

	private static void assertOpens(Activity a, Class<?> screen) {
		// Takes the next started intent off the queue, so repeated calls check successive starts.
		assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static String s(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
