/*
 * Drives booking and feedback against the TripService returned by Support.server. It opens a
 * route's detail and follows online order into BookRouteActivity. It then fills one field at a
 * time and taps submit, checking each field's error until the order goes through, and finally
 * reads the server's recorded orders and messages. For the refusal cases it changes the server
 * data inside try and restores it in finally.
 */
package com.veldaza.lijiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldaza.lijiang.entity.RouteEntity;
import com.veldaza.lijiang.ui.bean.ClickRouteStore;
import com.veldaza.lijiang.ui.detail.FeedBackActivity;
import com.veldaza.lijiang.ui.detail.RouteDetailActivity;
import com.veldaza.lijiang.ui.detail.index.BookRouteActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tripservice.TripService;

/** Booking (BookRouteActivity: prices, counts, total, start day, field checks, AddOrder) and feedback (AddMessage). */
@RunWith(RobolectricTestRunner.class)
public class BookingFeedbackTest {

	/**
	 * Its orders, messages and data are read and changed directly by the tests.
	 */
	private TripService server;
	/**
	 * The activity the helper methods act on, set by book or directly by a test.
	 */
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		Support.resetManagers();
	}

	@Test
	public void bookingChecksFieldsInOrderThenPlacesTheOrder() throws Exception {
		book("101");
		// Route 101 shows an adult price of 460 and a child price of 300, and both child fields
		// are visible.
		assertTrue(text(R.id.book_single_price).contains("460") && text(R.id.book_single_price).contains("300"));
		assertEquals(View.VISIBLE, view(R.id.route_peple_child).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.child).getVisibility());
		// With no day chosen, submit puts error_day on the change-day view. Fields are then
		// checked in order: day, adults, name, phone, e-mail.
		submit(R.id.book_day_change, R.string.error_day);
		chooseDay(1);
		// Row 1 of the day dialog is four days from today.
		assertEquals(LocalDate.now().plusDays(4).toString(), text(R.id.book_day));
		submit(R.id.route_peple_adult, R.string.error_adlut);
		type(R.id.route_peple_adult, "2");
		// The total is adults times 460 plus children times 300: 2 × 460 = 920.0, then adding one
		// child gives 920 + 300 = 1220.0.
		assertEquals("920.0", text(R.id.book_total_price));
		type(R.id.route_peple_child, "1");
		assertEquals("1220.0", text(R.id.book_total_price));
		submit(R.id.book_name, R.string.error_name);
		type(R.id.book_name, "Li Lei");
		submit(R.id.book_phone, R.string.error_phone);
		// This number has eleven digits, but its second digit is 2, so the phone pattern rejects
		// it with feed_mobil.
		type(R.id.book_phone, "12912345678");
		submit(R.id.book_phone, R.string.feed_mobil);
		type(R.id.book_phone, "13912345678");
		// With no dot suffix the mail pattern rejects this address. The empty e-mail set
		// afterwards is accepted.
		type(R.id.book_email, "li@example");
		submit(R.id.book_email, R.string.error_email);
		type(R.id.book_email, "");
		// Position in server.orders where this submit's order should appear.
		int before = server.orders.size();
		submit(0, 0);
		Support.waitFor(() -> screen.isFinishing());
		assertEquals(screen.getString(R.string.sub_success), ShadowToast.getTextOfLatestToast());
		Map<String, String> order = server.orders.get(before);
		assertEquals(LocalDate.now().plusDays(4).toString(), order.get("startdate"));
		// linetypeid 1101 is the price type id the detail page stored for route 101.
		assertEquals("2 1 Li Lei 13912345678 1101", order.get("adultnum") + " " + order.get("childnum") + " "
				+ order.get("realname") + " " + order.get("tel") + " " + order.get("linetypeid"));
	}

	@Test
	public void orderForADayNoLongerOfferedIsRefused() throws Exception {
		// Keeps route 104's first price type and its weekdays so they can be restored later.
		JsonObject type = route("104").getAsJsonArray("priceTypes").get(0).getAsJsonObject();
		JsonArray weekdays = type.getAsJsonArray("weekdays");
		book("104");
		// Route 104 hides both child fields. At 520 per adult, 2 adults make 1040.0.
		assertEquals(View.GONE, view(R.id.route_peple_child).getVisibility());
		assertEquals(View.GONE, view(R.id.child).getVisibility());
		chooseDay(0);
		type(R.id.route_peple_adult, "2");
		assertEquals("1040.0", text(R.id.book_total_price));
		type(R.id.book_name, "Li Lei");
		type(R.id.book_phone, "13912345678");
		int before = server.orders.size();
		// Emptying weekdays after the day was picked makes the server refuse the order. finally
		// puts the list back.
		type.add("weekdays", new JsonArray());
		try {
			submit(0, 0);
			Support.waitFor(() -> screen.getString(R.string.sub_failure).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			type.add("weekdays", weekdays);
		}
		// A refused order keeps the screen open and records nothing.
		assertFalse(screen.isFinishing());
		assertEquals(before, server.orders.size());
	}

	@Test
	public void feedbackChecksFieldsThenSendsOrIsRefused() throws Exception {
		screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// The message is checked first, then the contact, which must pass the phone check;
		// 1391234567 has only ten digits.
		submit(R.id.feed_edit, R.string.feed_mess);
		type(R.id.feed_edit, "More routes please");
		submit(R.id.feed_contact, R.string.feed_back_contact_hint);
		type(R.id.feed_contact, "1391234567");
		submit(R.id.feed_contact, R.string.feed_mobil);
		type(R.id.feed_contact, "13912345678");
		int before = server.messages.size();
		submit(0, 0);
		Support.waitFor(() -> server.messages.size() > before && ShadowToast.getTextOfLatestToast() != null);
		assertEquals(screen.getString(R.string.sub_success), ShadowToast.getTextOfLatestToast());
		assertEquals("More routes please", server.messages.get(before).get("content"));
		JsonObject agency = server.data.getAsJsonObject("agency");
		// Agency id 99 makes the service refuse the message, and finally restores id 12. The
		// message count stays one above where it started.
		agency.addProperty("id", "99");
		try {
			submit(0, 0);
			Support.waitFor(() -> screen.getString(R.string.sub_failure).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			agency.addProperty("id", "12");
		}
		assertEquals(before + 1, server.messages.size());
	}

	/** Opens the route's detail as a list tap does, waits for its first price type, taps online order. */
	private void book(String id) throws Exception {
		RouteEntity route = new RouteEntity();
		route.setRouteId(id);
		route.setRouteName(route(id).get("name").getAsString());
		ClickRouteStore.instance().setRouteEntity(route);
		RouteDetailActivity detail = Robolectric.buildActivity(RouteDetailActivity.class).setup().get();
		// Waits until the detail page stores a price type with a non-empty id, which is the type
		// online order books.
		Support.waitFor(() -> ClickRouteStore.instance().getPrices().getIds().length() > 0);
		detail.findViewById(R.id.route_online_order).performClick();
		screen = Robolectric.buildActivity(BookRouteActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
	}

	/** Taps "change day", picks the given row of the dialog and confirms. */
	private void chooseDay(int row) throws Exception {
		view(R.id.book_day_change).performClick();
		Support.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(row);
		// The positive button confirms the chosen row. Idling the main looper runs the posted work
		// before the test reads the screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the submit button; when an error is expected, checks it is shown on the given view. */
	private void submit(int errorView, int error) {
		ArrayList<View> found = new ArrayList<View>();
		// Finds the button by its submit text; the first match is clicked.
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.submit),
				View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// An errorView of 0 means no error is expected, as for a submit that should go through.
		if (errorView != 0) {
			assertEquals(screen.getString(error), String.valueOf(((TextView) view(errorView)).getError()));
		}
	}

	private JsonObject route(String id) {
		for (JsonElement r : server.data.getAsJsonArray("routes")) {
			if (id.equals(r.getAsJsonObject().get("id").getAsString())) {
				return r.getAsJsonObject();
			}
		}
		// Fails the test when the server data has no route with that id.
		throw new AssertionError(id);
	}

	private View view(int id) {
		return screen.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}
}
