/*
 * Exercises the orders tab against the shared server. Orders are created and moved on directly
 * over HTTP, then the tab's lists, row buttons, detail and complaint screens and paging are
 * checked. post, order and rows set up data and reach the adapter behind the list's header
 * wrapper, while pull and scroll feed touch events to XListView to drive paging and scrolling.
 * Orders are created before the tab opens, because the tab loads them when it starts, resumes or
 * retries.
 */
package com.selvovan.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selvovan.app.AppTestCase;
import com.selvovan.app.R;
import com.selvovan.app.adapter.OrderListAdapter;
import com.selvovan.app.ui.OrdersActivity;
import com.selvovan.app.ui.oa.OwnerLogin;
import com.selvovan.app.ui.order.DrawerStatusWaitActivity;
import com.selvovan.app.ui.order.OrderInfoDetailActivity;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.widget.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public class OrdersTest extends AppTestCase {

	/** POSTs to the stub (a task, or the back office) as the app or the back office would. */
	static String post(String path, String json) throws Exception {
		// The app's base path is swapped for another path on the same server, so mrchabo/ becomes
		// e.g. admin/dispatch?orderId=... for back-office calls.
		HttpURLConnection c = (HttpURLConnection) new URL(ConstantsUtil.SERVER_URL.replace("mrchabo/", path)).openConnection();
		c.setDoOutput(true);
		// setDoOutput turns the request into a POST; the reply is read whole by using the
		// start-of-input delimiter.
		c.getOutputStream().write(json.getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/** A new pending order of u1 (日常保洁 at a1); dispatched to the aunt when asked. */
	static String order(boolean dispatch) throws Exception {
		// The server answers with the new order's id, which the dispatch call and the tests need.
		String id = new JSONObject(post("mrchabo/task/8", "{orderInfo:{registeredUserId:u1,serviceCategory:{id:'71293800512'},"
				+ "serviceAddress:{id:a1},serviceDate:'2027-01-02 10:00',serviceLength:3},serviceType:7}")).getString("id");
		if (dispatch) {
			post("admin/dispatch?orderId=" + id, "");
		}
		return id;
	}

	static OrderListAdapter rows(OrdersActivity orders) {
		// A header wraps the list's adapter, so positions in the unwrapped adapter skip it and row
		// 0 is the first order.
		return (OrderListAdapter) ((HeaderViewListAdapter) ((ListView) orders.findViewById(R.id.order_listView)).getAdapter()).getWrappedAdapter();
	}

	static View row(OrdersActivity orders, int i) {
		// Rows are inflated fresh with no parent, so reading them does not depend on what is on
		// screen.
		return rows(orders).getView(i, null, null);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The confirm action sits on the dialog's left button; await lets the request it starts
	 * finish.
	 */
	static void clickDialogLeft() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		await();
	}

	@Test
	public void loggedOutOpensLoginThenLoadsCurrentOrders() throws Exception {
		order(false);
		OrdersActivity orders = start(OrdersActivity.class);
		// Logged out, the tab asks for login with a for-result start and shows no rows; RESULT_OK
		// after login makes it load the one pending order.
		Intent toLogin = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(OwnerLogin.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(0, rows(orders).getCount());
		login();
		shadowOf(orders).receiveResult(toLogin, Activity.RESULT_OK, new Intent());
		await();
		assertEquals(1, rows(orders).getCount());
		assertEquals("待确认", text(row(orders, 0), R.id.key_name_tv));
	}

	@Test
	public void dispatchedOrdersShowTheirAuntsWhoCanBeCalled() throws Exception {
		order(true);
		order(true);
		order(false);
		login();
		OrdersActivity orders = start(OrdersActivity.class);
		// Newest first: row 0 is the pending order with no aunt block, and rows 1 and 2 are the
		// dispatched ones, each with its own aunt name and rating.
		assertEquals(View.GONE, row(orders, 0).findViewById(R.id.order_aunty_ll).getVisibility());
		View row = row(orders, 2);
		assertEquals("已派单", text(row, R.id.key_name_tv));
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_aunty_ll).getVisibility());
		assertEquals("王阿姨", text(row, R.id.aunt_name_tv));
		assertEquals(4, ((RatingBar) row.findViewById(R.id.star)).getRating(), 0.01);
		assertEquals("李阿姨", text(row(orders, 1), R.id.aunt_name_tv));
		assertEquals(3, ((RatingBar) row(orders, 1).findViewById(R.id.star)).getRating(), 0.01);
		// A dispatched order offers pay but not cancel.
		assertEquals(View.VISIBLE, row.findViewById(R.id.pay_order_btn).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.cancel_order_btn).getVisibility());
		// The call icon asks for confirmation naming the aunt; confirming starts ACTION_CALL with
		// the aunt's number.
		row.findViewById(R.id.call_aunty_img).performClick();
		assertEquals("确定要呼叫 王阿姨 吗?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title_tv));
		clickDialogLeft();
		Intent call = shadowOf(orders).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void loginMadeOutsideTheTabLoadsItsOrdersOnResume() throws Exception {
		order(false);
		order(true);
		// Built with a controller rather than start, so the same instance can later be paused and
		// resumed.
		ActivityController<OrdersActivity> tab = Robolectric.buildActivity(OrdersActivity.class).setup();
		OrdersActivity orders = tab.get();
		await();
		// The login request is answered with RESULT_CANCELED and no data, leaving the tab on its
		// logged-out panel.
		shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		click(orders, R.id.go_login_btn);
		// Logs in through the login screen itself: phone, a code request, then the code the server
		// last issued for that phone.
		OwnerLogin login = start(OwnerLogin.class, shadowOf(orders).getNextStartedActivity());
		((TextView) login.findViewById(R.id.login_phone_et)).setText("13800000000");
		click(login, R.id.get_code_btn);
		((TextView) login.findViewById(R.id.login_code_et)).setText(server.lastCode("13800000000"));
		click(login, R.id.login_btn);
		// The tab is not told of this login, so it shows no rows until a pause and resume reloads
		// them.
		assertEquals(0, rows(orders).getCount());
		tab.pause().resume();
		await();
		assertEquals(2, rows(orders).getCount());
		assertEquals(View.GONE, orders.findViewById(R.id.no_login_layout).getVisibility());
	}

	@Test
	public void cancelMovesThePendingOrderToHistory() throws Exception {
		String pending = order(false);
		order(true);
		login();
		OrdersActivity orders = start(OrdersActivity.class);
		assertEquals(2, rows(orders).getCount());
		// Row 1 is the older, pending order; cancelling it leaves only the dispatched one, and the
		// cancelled order moves to history.
		row(orders, 1).findViewById(R.id.cancel_order_btn).performClick();
		clickDialogLeft();
		assertEquals("取消成功的订单,已被放入历史订单!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(orders).getCount());
		assertEquals("已派单", text(row(orders, 0), R.id.key_name_tv));

		orders.findViewById(R.id.history_order_tv).performClick();
		await();
		assertEquals(1, rows(orders).getCount());
		assertEquals(pending, ((Map<?, ?>) rows(orders).getItem(0)).get("id"));
		assertEquals("已取消", text(row(orders, 0), R.id.key_name_tv));
		// A cancelled order offers no complaint.
		assertEquals(View.GONE, row(orders, 0).findViewById(R.id.complaint_btn).getVisibility());
	}

	@Test
	public void complaintOnACompletedOrderAppraisesIt() throws Exception {
		String id = order(true);
		// The dispatched order is paid through tasks 14 and 15 and then shows in history as
		// completed, with a complaint button.
		String payId = new JSONObject(post("mrchabo/task/14", "{paymentOrRechargeType:1,orderId:'" + id + "'}")).getString("payId");
		post("mrchabo/task/15", "{payId:" + payId + "}");
		login();
		OrdersActivity orders = start(OrdersActivity.class);
		orders.findViewById(R.id.history_order_tv).performClick();
		await();
		row(orders, 0).findViewById(R.id.complaint_btn).performClick();
		Intent intent = shadowOf(orders).getNextStartedActivity();
		// The complaint screen receives the aunt's id through the intent.
		assertEquals("A001", intent.getStringExtra("auntId"));
		DrawerStatusWaitActivity complaint = start(DrawerStatusWaitActivity.class, intent);
		// An empty complaint is refused with a toast, and the screen stays open.
		complaint.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入投诉内容!", ShadowToast.getTextOfLatestToast());
		assertFalse(complaint.isFinishing());
		((EditText) complaint.findViewById(R.id.complaint_et)).setText("阿姨迟到了");
		complaint.findViewById(R.id.submit_btn).performClick();
		await();
		// Once sent, the screen finishes with RESULT_OK, and the row keeps its completed state but
		// loses the complaint button.
		assertTrue(complaint.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(complaint).getResultCode());
		assertEquals("已完工", text(row(orders, 0), R.id.key_name_tv));
		assertEquals(View.GONE, row(orders, 0).findViewById(R.id.complaint_btn).getVisibility());
	}

	@Test
	public void detailShowsTheOrderAndItsAunt() throws Exception {
		String pending = order(false);
		order(true);
		login();
		OrdersActivity orders = start(OrdersActivity.class);
		((ListView) orders.findViewById(R.id.order_listView)).performItemClick(null, 1, 1);
		// Position 0 of the list is the header, so position 1 is the first order, the newest,
		// dispatched one.
		Intent intent = shadowOf(orders).getNextStartedActivity();
		assertEquals("日常保洁", intent.getStringExtra("serviceName"));
		OrderInfoDetailActivity detail = start(OrderInfoDetailActivity.class, intent);
		View screen = detail.getWindow().getDecorView();
		assertEquals("服务时间：2027-01-02 10:00", text(screen, R.id.service_time_tv));
		assertEquals("服务地址：华强花园3栋1201", text(screen, R.id.service_address_tv));
		assertEquals("订单状态：已派单", text(screen, R.id.order_state_tv));
		ListView aunts = detail.findViewById(R.id.aunt_ListView);
		assertEquals(1, aunts.getAdapter().getCount());
		View aunt = aunts.getAdapter().getView(0, null, aunts);
		assertEquals("姓名： 王阿姨", text(aunt, R.id.aunt_name_tv));
		assertEquals("ID: A001", text(aunt, R.id.aunt_id_tv));

		// Opened with only an orderId, the pending order shows its state and its aunt list has no
		// adapter.
		detail = start(OrderInfoDetailActivity.class, new Intent().putExtra("orderId", pending));
		assertEquals("订单状态：待确认", text(detail.getWindow().getDecorView(), R.id.order_state_tv));
		assertNull(((ListView) detail.findViewById(R.id.aunt_ListView)).getAdapter());
		detail.findViewById(R.id.imgBtnReturn).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void pullDownPagesThroughThreePagesThenWraps() throws Exception {
		String first = null;
		// 21 orders make two full pages of 10 and one of 1; first ends up holding the last one
		// created, which lists first.
		for (int i = 0; i < 21; i++) {
			first = order(false);
		}
		login();
		OrdersActivity orders = start(OrdersActivity.class);
		// Each pull loads the next page, so the counts go 10, 10, 1; pulling on the last page goes
		// back to the first with a toast.
		for (int size : new int[] { 10, 10, 1 }) {
			assertEquals(size, rows(orders).getCount());
			pull(orders.findViewById(R.id.order_listView));
		}
		assertEquals(10, rows(orders).getCount());
		assertEquals("已经是最后一页了,重新查询第一页！", ShadowToast.getTextOfLatestToast());
		// The newest order again heads the first page.
		assertEquals(first, ((Map<?, ?>) rows(orders).getItem(0)).get("id"));
		// The test passes if a scroll on a list that is being reloaded does not throw.
		orders.findViewById(R.id.history_order_tv).performClick();
		scroll(orders.findViewById(R.id.order_listView)); // before the history page comes back
	}

	@Test
	public void retryThatFindsNoOrdersLeavesTheListScrollable() throws Exception {
		login();
		OrdersActivity orders = start(OrdersActivity.class); // no orders: the panel with its retry button shows
		XListView list = orders.findViewById(R.id.order_listView);
		String[] ids = { order(false), order(false) };
		// The orders were made after the tab loaded empty, so only the retry button brings them
		// in.
		click(orders, R.id.afresh_loading_btn);
		assertEquals(2, rows(orders).getCount());
		for (String id : ids) {
			post("mrchabo/task/9", "{orderInfo:{id:'" + id + "'}}"); // cancelled elsewhere
		}
		click(orders, R.id.afresh_loading_btn);
		// The second retry finds nothing, and the list must still take a scroll gesture afterwards
		// without failing.
		assertEquals(0, rows(orders).getCount());
		scroll(list);
	}

	/** A finger drags the list up. */
	static void scroll(XListView list) {
		// Goes through dispatchTouchEvent, the full route a finger takes, dragging from y 200 up
		// to 0 without a release.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 0, 0));
	}

	static void pull(XListView list) {
		// Calls onTouchEvent directly, dragging from y 10 down to 400 and releasing, the pull that
		// loads the next page; await then lets the load finish.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		await();
	}
}
