/*
 * Checks that the four tab screens each load their own data from the shared server when opened one
 * after another. It also checks that a stopped server leaves the member list without an adapter,
 * and that a booking form stays open with a connection-failure toast. Both tests use AppTestCase's
 * start, login and await helpers and its server field.
 */
package com.selvovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.ui.HomePageActivity;
import com.selvovan.app.ui.MemberActivity;
import com.selvovan.app.ui.OrdersActivity;
import com.selvovan.app.ui.OwnerActivity;
import com.selvovan.app.ui.gs.CleanNumberActivity;
import com.selvovan.app.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainServiceTest extends AppTestCase {

	@Test
	public void eachTabGetsItsOwnAnswers() {
		// All four tabs are started before any assertion, so each check shows that loading a later
		// screen did not replace an earlier screen's adapter.
		login();
		HomePageActivity home = start(HomePageActivity.class);
		start(OrdersActivity.class);
		MemberActivity member = start(MemberActivity.class);
		start(OwnerActivity.class);
		assertEquals(9, ((GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals(3, ((ListView) member.findViewById(R.id.memVip_ListView)).getAdapter().getCount());
		// The latest toast comes from the orders tab, whose answer holds no current order, while
		// the 9 grid cells and 3 member rows belong to the other two screens.
		assertEquals("暂无最新订单数据!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerIsAFailureForListsAndForms() {
		// SERVER_URL is pointed at the server's own port before stopping it, so requests reach a
		// port with nothing listening and fail; the member list is then never given an adapter.
		ConstantsUtil.SERVER_URL = "http://127.0.0.1:" + server.port() + "/closed/";
		server.stop();
		MemberActivity member = start(MemberActivity.class);
		assertNull(((ListView) member.findViewById(R.id.memVip_ListView)).getAdapter());

		login();
		// Time and address are set straight on the text views, skipping the pickers, so the submit
		// passes its own checks and reaches the request that fails.
		CleanNumberActivity booking = start(CleanNumberActivity.class, new Intent().putExtra("id", "32339532142"));
		((TextView) booking.findViewById(R.id.show_date_tv)).setText("2027-01-02 10:00");
		((TextView) booking.findViewById(R.id.show_address_tv)).setText("华强花园3栋1201");
		booking.findViewById(R.id.commit_order_btn).performClick();
		await();
		assertEquals("连接服务器失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
		// After the failure the screen must stay open so the same order can be sent again.
		assertFalse(booking.isFinishing());
	}
}
