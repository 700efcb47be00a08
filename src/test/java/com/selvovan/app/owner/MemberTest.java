package com.selvovan.app.owner;

import static com.selvovan.app.owner.OwnerTest.open;
import static com.selvovan.app.owner.OwnerTest.row;
import static com.selvovan.app.owner.OwnerTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selvovan.app.AppTestCase;
import com.selvovan.app.R;
import com.selvovan.app.ui.MemberActivity;
import com.selvovan.app.ui.OwnerActivity;
import com.selvovan.app.ui.gs.PaymentOrRechargeActivity;
import com.selvovan.app.ui.oa.GoldActivity;
import com.selvovan.app.ui.oa.MemberVipYesActivity;

import org.junit.Test;

public class MemberTest extends AppTestCase {

	@Test
	public void membershipOfferOpensItsPayment() {
		MemberActivity member = start(MemberActivity.class);
		View silver = row((ListView) member.findViewById(R.id.memVip_ListView), 0);
		assertEquals("充500(赠送50)", text(silver.findViewById(R.id.member_detail_type_tv)));
		silver.findViewById(R.id.dredge_golden_btn).performClick();
		Intent pay = shadowOf(member).getNextStartedActivity();
		assertEquals(PaymentOrRechargeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, pay.getIntExtra("paymentOrRechargeType", 0));
		assertEquals("银卡会员", pay.getStringExtra("configName"));
		assertEquals("500", pay.getStringExtra("chargeMoney"));
		assertEquals("50", pay.getStringExtra("giveMoney"));
	}

	@Test
	public void goldCentreShowsOffersAndTheUsersCoins() {
		login();
		GoldActivity gold = open(start(OwnerActivity.class), R.id.gold_ll, GoldActivity.class);
		ListView offers = gold.findViewById(R.id.coin_offer_lv);
		ListView coins = gold.findViewById(R.id.coin_record_lv);
		assertEquals(2, offers.getAdapter().getCount());
		assertEquals("30元代金券 : 280 兑换  30", text(row(offers, 1).findViewById(R.id.member_detail_type_tv)));
		assertEquals(2, coins.getAdapter().getCount());
		assertEquals("兑换10元代金券", text(row(coins, 0).findViewById(R.id.rechange_keyname_tv)));
		assertEquals("-100", text(row(coins, 0).findViewById(R.id.rechange_value_tv)));
	}

	@Test
	public void rechargeRecordsHideANullBonus() {
		login();
		MemberVipYesActivity vip = open(start(OwnerActivity.class), R.id.vip_yes_ll, MemberVipYesActivity.class);
		ListView records = vip.findViewById(R.id.recharge_record_lv);
		assertEquals(2, records.getAdapter().getCount());
		View silver = row(records, 0);
		assertEquals("银卡会员", text(silver.findViewById(R.id.rechange_keyname_tv)));
		assertEquals("50", text(silver.findViewById(R.id.donate_tv)));
		assertEquals(View.VISIBLE, silver.findViewById(R.id.donate_ll).getVisibility());
		assertEquals(View.GONE, row(records, 1).findViewById(R.id.donate_ll).getVisibility());
	}
}
