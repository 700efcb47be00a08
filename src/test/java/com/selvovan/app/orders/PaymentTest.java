package com.selvovan.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selvovan.app.AppTestCase;
import com.selvovan.app.R;
import com.selvovan.app.ui.MemberActivity;
import com.selvovan.app.ui.OrdersActivity;
import com.selvovan.app.ui.gs.PaymentOrRechargeActivity;
import com.selvovan.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTestCase {

	/** WeChat's pay answer, as it reaches the app's WXPayEntryActivity. */
	static void weChatAnswers(int errCode) {
		start(WXPayEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
				.putExtra(WXAPIFactory.EXTRA_ERRCODE, errCode));
		await();
	}

	@Test
	public void payingADispatchedOrderMovesItToHistoryWithAComplaintButton() throws Exception {
		String id = OrdersTest.order(true);
		login();
		OrdersActivity orders = start(OrdersActivity.class);
		OrdersTest.row(orders, 0).findViewById(R.id.pay_order_btn).performClick();
		await();
		Intent intent = shadowOf(orders).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("paymentOrRechargeType", 0));
		PaymentOrRechargeActivity pay = start(PaymentOrRechargeActivity.class, intent);
		assertEquals("订单号：" + id, OrdersTest.text(pay.getWindow().getDecorView(), R.id.pay_detail_tv));
		pay.findViewById(R.id.pay_btn).performClick();
		await();
		assertEquals("支付未完成!", ShadowToast.getTextOfLatestToast());
		weChatAnswers(-2);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		weChatAnswers(1);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("已派单", new JSONObject(OrdersTest.post("mrchabo/task/12", "{orderId:'" + id + "'}")).getString("keyName"));

		weChatAnswers(0);
		assertTrue(ShadowToast.showedToast("支付成功!"));
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals(0, OrdersTest.rows(orders).getCount());
		orders.findViewById(R.id.history_order_tv).performClick();
		await();
		View row = OrdersTest.row(orders, 0);
		assertEquals("已完工", OrdersTest.text(row, R.id.key_name_tv));
		assertEquals(View.VISIBLE, row.findViewById(R.id.complaint_btn).getVisibility());
	}

	@Test
	public void buyingAMembershipAddsARechargeRecord() throws Exception {
		login();
		MemberActivity member = start(MemberActivity.class);
		ListView offers = member.findViewById(R.id.memVip_ListView);
		offers.getAdapter().getView(1, null, offers).findViewById(R.id.dredge_golden_btn).performClick();
		PaymentOrRechargeActivity pay = start(PaymentOrRechargeActivity.class, shadowOf(member).getNextStartedActivity());
		assertEquals("金卡会员", OrdersTest.text(pay.getWindow().getDecorView(), R.id.pay_name_tv));
		assertEquals("充1000元(赠送150元)", OrdersTest.text(pay.getWindow().getDecorView(), R.id.pay_detail_tv));
		pay.findViewById(R.id.pay_btn).performClick();
		await();
		weChatAnswers(0);
		assertTrue(pay.isFinishing());
		JSONObject record = new JSONArray(OrdersTest.post("mrchabo/task/22", "{registeredUserId:u1}")).getJSONObject(0);
		assertEquals("金卡会员", record.getString("keyName"));
		assertEquals("150", record.getString("addMoney"));
	}
}
