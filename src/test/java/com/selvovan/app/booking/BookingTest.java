/*
 * Drives the service booking screens through their whole path. A screen is started with a service
 * id and name, a time is chosen in two dialogs and an address from the list screen, and the
 * per-service field is filled. The test then submits and checks the summary screen and the order
 * list. The static helpers book, open, answer, pickTime and pickAddress are shared with
 * AddressTest and HomeTest; open and answer play the host's part by starting a requested screen
 * and handing its result back. Other tests cover personal needs, extra services, cleaning tools,
 * price pages and the checks a submit makes before sending.
 */
package com.selvovan.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.AppTestCase;
import com.selvovan.app.R;
import com.selvovan.app.ui.NotOpenActivity;
import com.selvovan.app.ui.OrdersActivity;
import com.selvovan.app.ui.gs.CleanNumberActivity;
import com.selvovan.app.ui.gs.CleanTimeRangeActivity;
import com.selvovan.app.ui.gs.GsCleanToolsActivity;
import com.selvovan.app.ui.gs.GsIndividualNeedsActivity;
import com.selvovan.app.ui.gs.GsServiceAddressActivity;
import com.selvovan.app.ui.gs.GsViewFloorMaintenanceActivity;
import com.selvovan.app.ui.gs.GsViewFullServiceActivity;
import com.selvovan.app.ui.gs.GsViewNewHouseActivity;
import com.selvovan.app.ui.gs.GsViewSofaMaintainActivity;
import com.selvovan.app.ui.gs.GsViewWestenShutters;
import com.selvovan.app.ui.order.OrderStatusCommitActivity;
import com.selvovan.app.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public class BookingTest extends AppTestCase {
	/**
	 * The time pickTime produces, in the form the screens show it; the order list stores it with
	 * seconds added.
	 */
	static final String TIME = "2027-01-02 09:05";

	/**
	 * Every booking screen is started the same way: flag 1 plus the service id and the name the
	 * summary later shows.
	 */
	static <T extends Activity> T book(Class<T> screen, String serviceId, String name) {
		return start(screen, new Intent().putExtra("flag", 1).putExtra("id", serviceId).putExtra("serviceName", name));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The position is passed as both position and id, and await runs afterwards so work posted by
	 * the tap has finished before the caller looks.
	 */
	static void tapRow(Activity a, int listId, int row) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		list.performItemClick(list.getChildAt(row), row, row);
		await();
	}

	/** Taps the view that opens a screen for a result and starts that screen as the host does. */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		// The request is only peeked, so it stays queued for answer to take later.
		click(from, id);
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), request.getComponent().getClassName());
		// Starting from the requested intent gives the new screen exactly the extras the asking
		// screen put in.
		return start(screen, request);
	}

	/** Hands the finished screen's result back to the screen that asked for it. */
	static void answer(Activity from, Activity done) {
		// The done screen must have finished, or it has set no result to hand back.
		assertTrue(done.isFinishing());
		// The request is taken off the for-result queue and, on the next line, off the plain queue
		// as well, since one start is recorded in both; left there, a later getNextStartedActivity
		// would return this old request.
		Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).getNextStartedActivity(); // the same start
		// receiveResult delivers the done screen's result code and data to the asking screen as
		// its activity result.
		shadowOf(from).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** publicTimeSet: the date dialog, then the time dialog. */
	static void pickTime(Activity screen) {
		// The date dialog opens first; its month is zero-based, so 2027, 0, 2 is 2027-01-02, and
		// 9:05 then gives TIME.
		click(screen, R.id.time_ll);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2027, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await();
		// The time dialog appears only after the date is confirmed, which is why await runs before
		// it is fetched.
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await();
	}

	/**
	 * row chooses the saved address; row 0 is the one whose text the summary checks expect.
	 */
	static void pickAddress(Activity screen, int row) {
		GsServiceAddressActivity list = open(screen, R.id.address_ll, GsServiceAddressActivity.class);
		tapRow(list, R.id.listView_address, row);
		answer(screen, list);
	}

	/** A submit with the device offline: the server can't be reached and the network status is off. */
	static void submitOffline(Activity screen) {
		// The network status and the server address are changed only around the single click and
		// then put back, so the next submit on the same screen runs normally.
		ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		String url = ConstantsUtil.SERVER_URL;
		// A null active network is what the screen reads as offline; the toast is read after
		// restoring, since it was shown during the click.
		shadowOf(manager).setActiveNetworkInfo(null);
		// A loopback address on port 1, so a request that gets past the network check still fails
		// instead of reaching the server.
		ConstantsUtil.SERVER_URL = "http://127.0.0.1:1/mrchabo/";
		click(screen, R.id.commit_order_btn);
		ConstantsUtil.SERVER_URL = url;
		shadowOf(manager).setActiveNetworkInfo(network);
		assertEquals("请开启本机网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachBookingScreenSubmitsShowsSummaryAndListsTheOrder() {
		login();
		// Each row holds the screen class, service id, name, field view id, value typed and the
		// order key that value is stored under; the last two screens have no such field, hence 0
		// and nulls.
		Object[][] screens = {
				{ CleanNumberActivity.class, "32339532142", "厨房消毒", R.id.clean_num_et, "2", "roomNumber" },
				{ CleanTimeRangeActivity.class, "71293800512", "日常保洁", R.id.clean_time_range_et, "3", "serviceLength" },
				{ GsViewNewHouseActivity.class, "44158899942", "新居开荒", R.id.house_square_et, "90", "roomSquare" },
				{ GsViewFloorMaintenanceActivity.class, "66147475305", "地板打蜡", 0, null, null },
				{ GsViewWestenShutters.class, "65209013373", "布艺沙发除螨", 0, null, null } };
		String[] ids = new String[5];
		for (int i = 0; i < 5; i++) {
			Activity screen = book((Class<? extends Activity>) screens[i][0], (String) screens[i][1], (String) screens[i][2]);
			pickTime(screen);
			assertEquals(TIME, text(screen, R.id.show_date_tv));
			pickAddress(screen, 0);
			if (screens[i][4] != null) {
				((EditText) screen.findViewById((Integer) screens[i][3])).setText((String) screens[i][4]);
			}
			// An offline submit first, then the same screen submits again with the network back.
			submitOffline(screen);
			click(screen, R.id.commit_order_btn);
			assertTrue(screen.isFinishing());
			// The summary is started from the intent the finishing screen sent, so it shows what
			// the booking passed on.
			OrderStatusCommitActivity summary = start(OrderStatusCommitActivity.class, shadowOf(screen).getNextStartedActivity());
			assertEquals(screens[i][2], text(summary, R.id.service_name_tv));
			assertEquals(TIME, text(summary, R.id.service_time_tv));
			assertEquals("华强花园3栋1201", text(summary, R.id.service_address_tv));
			ids[i] = text(summary, R.id.order_id_tv);
			// The return button must close the summary.
			click(summary, R.id.imgBtnReturn);
			assertTrue(summary.isFinishing());
		}
		ListView orders = (ListView) start(OrdersActivity.class).findViewById(R.id.order_listView);
		// Position 0 is the header, so the order booked at step i sits at 5 - i: the last booked,
		// i = 4, at position 1, and the first at position 5.
		for (int i = 0; i < 5; i++) {
			Map<?, ?> row = (Map<?, ?>) orders.getAdapter().getItem(5 - i); // newest first, after the header
			assertEquals(ids[i], row.get("id"));
			// The stored date has seconds added, e.g. 2027-01-02 09:05:00.
			assertEquals(TIME + ":00", row.get("serviceDate"));
			// Only screens with a field check it, e.g. "2" stored under roomNumber.
			if (screens[i][5] != null) {
				assertEquals(screens[i][4], row.get(screens[i][5]));
			}
		}
	}

	@Test
	public void needsToggledReturnedAndListedAfterAnOrder() {
		login();
		CleanTimeRangeActivity screen = book(CleanTimeRangeActivity.class, "71293800512", "日常保洁");
		// Before any order with needs, the history list has no adapter.
		GsIndividualNeedsActivity needs = open(screen, R.id.individual_needs_tv, GsIndividualNeedsActivity.class);
		assertNull(((ListView) needs.findViewById(R.id.personalityNeed_ListView)).getAdapter());
		// need2, need4, then need2 again: the second tap removes need2's text, leaving only
		// need4's text and its trailing comma.
		click(needs, R.id.need2_btn);
		click(needs, R.id.need4_btn);
		click(needs, R.id.need2_btn);
		assertEquals("我家有狗狗,", text(needs, R.id.content_et));
		// Confirming finishes the needs screen, and its text lands in the booking screen's needs
		// field.
		click(needs, R.id.sure_btn);
		answer(screen, needs);
		assertEquals("我家有狗狗,", text(screen, R.id.individual_needs_tv));

		pickTime(screen);
		pickAddress(screen, 0);
		click(screen, R.id.commit_order_btn);
		// After one order with that text, a new booking's needs screen lists it once as history.
		screen = book(CleanTimeRangeActivity.class, "71293800512", "日常保洁");
		needs = open(screen, R.id.individual_needs_tv, GsIndividualNeedsActivity.class);
		assertEquals(1, ((ListView) needs.findViewById(R.id.personalityNeed_ListView)).getAdapter().getCount());
		assertEquals("我家有狗狗,", text(needs, R.id.need_tv));
	}

	@Test
	public void pricePageShowsTheServerPage() throws Exception {
		// No login, flag or id is needed here, only the price text and the relative page link.
		Activity screen = start(GsViewNewHouseActivity.class, new Intent().putExtra("priceDescription", "6元/平米")
				.putExtra("urllink", "resource/reservePage/book2-4.html"));
		assertEquals("6元/平米", text(screen, R.id.reserve_hint_TV));
		click(screen, R.id.reserve_hint_TV);
		// The price tap starts NotOpenActivity, whose web view loads SERVER_URL followed by the
		// relative link.
		NotOpenActivity page = start(NotOpenActivity.class, shadowOf(screen).getNextStartedActivity());
		assertEquals("价格说明", text(page, R.id.tvTitle));
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(ConstantsUtil.SERVER_URL + "resource/reservePage/book2-4.html", url);
		// The page is also fetched directly and read whole, to check that it carries the service
		// name and price.
		String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("新居开荒") && html.contains("6元/平米"));
		click(page, R.id.imgBtnReturn);
		assertTrue(page.isFinishing());
	}

	@Test
	public void floorMaintenanceListsTheExtraServices() {
		login();
		Activity screen = book(GsViewFloorMaintenanceActivity.class, "66147475305", "地板打蜡");
		ListView extras = (ListView) screen.findViewById(R.id.personalityService_ListView);
		// Logged in, the extras list is shown; loggedOutUserCannotBook checks that it is hidden
		// otherwise.
		assertTrue(extras.isShown());
		assertEquals(2, extras.getAdapter().getCount());
		// Each check box's view id is its extra-service id, here 151 and 152.
		assertEquals("地板抛光", ((CheckBox) extras.getChildAt(0).findViewById(151)).getText());
		assertEquals("踢脚线清洁", ((CheckBox) extras.getChildAt(1).findViewById(152)).getText());
	}

	@Test
	@Config(qualifiers = "h800dp") // all three extras on screen
	public void tickedExtrasGoWithTheOrder() {
		login();
		// The first pass ticks 141, 143 and 142, then unticks 142 with the second tap; the second
		// pass ticks nothing.
		for (int[] taps : new int[][] { { 141, 143, 142, 142 }, {} }) {
			Activity screen = book(GsViewFloorMaintenanceActivity.class, "61374728211", "冰箱清洗");
			for (int id : taps) {
				screen.findViewById(id).performClick();
			}
			pickTime(screen);
			pickAddress(screen, 0);
			click(screen, R.id.commit_order_btn);
			assertTrue(screen.isFinishing());
		}
		ListView orders = (ListView) start(OrdersActivity.class).findViewById(R.id.order_listView);
		// Newest first after the header: the untouched order has an empty list, and the earlier
		// one has 141 and 143.
		assertEquals("[]", ((Map<?, ?>) orders.getAdapter().getItem(1)).get("additionalServiceIdList"));
		assertEquals("[141,143]", ((Map<?, ?>) orders.getAdapter().getItem(2)).get("additionalServiceIdList"));
	}

	@Test
	public void extrasKeepTheirStateWhenRowsAreReused() {
		login();
		for (boolean touched : new boolean[] { false, true }) {
			Activity screen = book(GsViewFloorMaintenanceActivity.class, "45965328116", "空调清洗"); // 182 comes ticked
			if (touched) {
				ListView list = (ListView) screen.findViewById(R.id.personalityService_ListView);
				View first = list.getChildAt(0), second = list.getChildAt(1);
				// Unticks the preset 182 and ticks 181, reversing the start.
				first.findViewById(181).performClick();
				second.findViewById(182).performClick();
				ListAdapter extras = list.getAdapter(); // scrolled off and back: each row is reused for the other item
				// A recycled row must take its box state from its new item, not from the old row:
				// the row showing 181 ticked, reused for item 1, must show 182 unticked, and the
				// other way round.
				assertFalse(((CheckBox) extras.getView(1, first, list).findViewById(182)).isChecked());
				assertTrue(((CheckBox) extras.getView(0, second, list).findViewById(181)).isChecked());
			}
			pickTime(screen);
			pickAddress(screen, 0);
			click(screen, R.id.commit_order_btn);
		}
		ListView orders = (ListView) start(OrdersActivity.class).findViewById(R.id.order_listView);
		// Newest first: the touched pass sent [181], while the untouched one kept the preset
		// [182].
		assertEquals("[181]", ((Map<?, ?>) orders.getAdapter().getItem(1)).get("additionalServiceIdList"));
		assertEquals("[182]", ((Map<?, ?>) orders.getAdapter().getItem(2)).get("additionalServiceIdList"));
	}

	@Test
	public void cleanToolsRememberThePickPerType() {
		// Picking row 1 for type 1 returns that cell's text with RESULT_OK and finishes the
		// screen.
		GsCleanToolsActivity tools = start(GsCleanToolsActivity.class, new Intent().putExtra("type", 1));
		tapRow(tools, R.id.GridView, 1);
		assertEquals("阿姨代买\n凭发票支付", shadowOf(tools).getResultIntent().getStringExtra("ItemText"));
		assertEquals(Activity.RESULT_OK, shadowOf(tools).getResultCode());
		assertTrue(tools.isFinishing());
		// The pick is kept per type: a new type 1 screen shows row 1 checked, while type 2 does
		// not.
		assertTrue(checked(start(GsCleanToolsActivity.class, new Intent().putExtra("type", 1)), 1));
		assertFalse(checked(start(GsCleanToolsActivity.class, new Intent().putExtra("type", 2)), 1));
	}

	/**
	 * Reads the radio button in the grid cell at row; only cells laid out as children can be
	 * reached this way.
	 */
	static boolean checked(Activity tools, int row) {
		AdapterView<?> grid = (AdapterView<?>) tools.findViewById(R.id.GridView);
		return ((CompoundButton) grid.getChildAt(row).findViewById(R.id.check_RadBtn)).isChecked();
	}

	@Test
	public void sofaPageShowsThePriceAndReturns() {
		// With flag 2 the return button opens the full-service list as well as finishing.
		Activity sofa = start(GsViewSofaMaintainActivity.class, new Intent().putExtra("flag", 2));
		assertEquals("沙发保养", text(sofa, R.id.tvTitle));
		assertEquals("单座，80元/套；双座，160元/套", text(sofa, R.id.reserve_hint_TV));
		click(sofa, R.id.imgBtnReturn);
		assertEquals(GsViewFullServiceActivity.class.getName(),
				shadowOf(sofa).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sofa.isFinishing());
	}

	@Test
	public void newHouseChecksTimeAddressSizeAndASecondTap() {
		login();
		Activity screen = book(GsViewNewHouseActivity.class, "44158899942", "新居开荒");
		// The checks run in order, time, then address, then size, each with its own toast, so each
		// one is reached by filling only the fields before it.
		click(screen, R.id.commit_order_btn);
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
		pickTime(screen);
		click(screen, R.id.commit_order_btn);
		assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
		pickAddress(screen, 0);
		click(screen, R.id.commit_order_btn);
		assertEquals("请填写房屋平米数", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.house_square_et)).setText("10001");
		// 10001 square metres is refused and no screen starts, while 10000 is accepted below, so
		// 10000 is the largest size let through.
		click(screen, R.id.commit_order_btn);
		assertEquals("平米数过大，建议和客服联系！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		((EditText) screen.findViewById(R.id.house_square_et)).setText("10000");
		// Two clicks with no await between them: the second arrives while the first submit is
		// pending and is refused with a toast, so only one summary starts.
		screen.findViewById(R.id.commit_order_btn).performClick();
		screen.findViewById(R.id.commit_order_btn).performClick();
		assertEquals("订单正在提交,请稍后再点击!", ShadowToast.getTextOfLatestToast());
		await();
		assertEquals(OrderStatusCommitActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void loggedOutUserCannotBook() {
		// Without login, submit shows a toast, and the address and needs taps show a login dialog
		// instead of opening their screens.
		Activity screen = book(CleanNumberActivity.class, "32339532142", "厨房消毒");
		click(screen, R.id.commit_order_btn);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		click(screen, R.id.address_ll);
		assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		click(screen, R.id.individual_needs_tv);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen = book(GsViewFloorMaintenanceActivity.class, "66147475305", "地板打蜡");
		// On this screen, logged out, the extras list is hidden, and submit shows the login dialog
		// rather than a toast.
		assertFalse(screen.findViewById(R.id.personalityService_ListView).isShown());
		click(screen, R.id.commit_order_btn);
		assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
