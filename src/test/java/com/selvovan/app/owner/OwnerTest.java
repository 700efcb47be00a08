package com.selvovan.app.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.AppTestCase;
import com.selvovan.app.R;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.model.Location;
import com.selvovan.app.ui.OwnerActivity;
import com.selvovan.app.ui.coupons.CouponsListActivity;
import com.selvovan.app.ui.coupons.CouponsRulesActivity;
import com.selvovan.app.ui.gs.AreasActivity;
import com.selvovan.app.ui.oa.OwnerCityActivity;
import com.selvovan.app.ui.oa.OwnerFeedBack;
import com.selvovan.app.ui.oa.OwnerLogin;
import com.selvovan.app.ui.oa.OwnerMoreActivity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class OwnerTest extends AppTestCase {

	@After
	public void forgetCity() {
		InitApplication.mLocation = new Location();
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static void toast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** The screen that the owner's entry opens, started with the intent the owner sent. */
	static <T extends Activity> T open(Activity from, int entry, Class<T> cls) {
		click(from, entry);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	@Test
	public void logInBySmsCodeAndLogOut() {
		OwnerActivity owner = start(OwnerActivity.class);
		click(owner, R.id.account_state_ll);
		Intent asked = shadowOf(owner).getNextStartedActivityForResult().intent;
		OwnerLogin login = start(OwnerLogin.class, asked);
		click(login, R.id.get_code_btn);
		toast("请输入手机号");
		((TextView) login.findViewById(R.id.login_phone_et)).setText("13800000000");
		click(login, R.id.get_code_btn);
		((TextView) login.findViewById(R.id.login_code_et)).setText("0000");
		click(login, R.id.login_btn);
		toast("验证码有误");
		assertFalse(login.isFinishing());
		((TextView) login.findViewById(R.id.login_code_et)).setText(server.lastCode("13800000000"));
		click(login, R.id.login_btn);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("u1", InitApplication.mSpUtil.getRegisteredUser().getId());

		shadowOf(owner).receiveResult(asked, Activity.RESULT_OK, null);
		assertEquals("13800000000", text(owner.findViewById(R.id.account_tv)));
		assertEquals(View.VISIBLE, owner.findViewById(R.id.exit_btn).getVisibility());
		click(owner, R.id.exit_btn);
		assertEquals("", text(owner.findViewById(R.id.account_tv)));
		assertEquals(View.GONE, owner.findViewById(R.id.exit_btn).getVisibility());
		assertNull(InitApplication.mSpUtil.getRegisteredUser());
	}

	@Test
	public void tellFriendsSharesTheLoadedText() throws Exception {
		login();
		OwnerActivity owner = start(OwnerActivity.class);
		click(owner, R.id.tell_friends_ll);
		assertEquals("我在用跑腿阿嫂预约家政服务：日常保洁、新居开荒、厨房消毒、家电清洗，阿姨准时上门，服务专业放心。快来下载"
				+ "...推荐下载,奉上链接http://203.0.113.10/app/resource/apkDownload/app.apk",
				UMServiceFactory.getUMSocialService("com.umeng.share").getShareContent());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		toast("QQ分享成功");

		((JSONObject) ReflectionHelpers.getField(server, "data")).put("shareText", "一起来用跑腿阿嫂");
		click(start(OwnerActivity.class), R.id.tell_friends_ll);
		assertTrue(UMServiceFactory.getUMSocialService("com.umeng.share").getShareContent().startsWith("一起来用跑腿阿嫂"));
	}

	@Test
	public void feedbackIsSentWithTheUser() {
		login();
		OwnerFeedBack feedBack = open(start(OwnerActivity.class), R.id.feed_back_ll, OwnerFeedBack.class);
		click(feedBack, R.id.feed_back_btn);
		toast("请输入反馈内容");
		((TextView) feedBack.findViewById(R.id.feed_back_et)).setText("阿姨很准时");
		click(feedBack, R.id.feed_back_btn);
		toast("提交成功，感谢您的反馈！");
		assertTrue(feedBack.isFinishing());
	}

	@Test
	public void pickedCityIsTheOneTheAreaListAsksFor() {
		locate("深圳市");
		OwnerCityActivity city = open(start(OwnerActivity.class), R.id.city_ll, OwnerCityActivity.class);
		ListView cities = city.findViewById(R.id.city_lv);
		assertEquals(3, cities.getAdapter().getCount());
		assertEquals(View.VISIBLE, row(cities, 0).findViewById(R.id.check_city_imgView).getVisibility());
		assertEquals(View.GONE, row(cities, 1).findViewById(R.id.check_city_imgView).getVisibility());
		cities.performItemClick(row(cities, 1), 1, 1);
		assertTrue(city.isFinishing());
		ListView areas = start(AreasActivity.class).findViewById(R.id.listView_areas);
		assertEquals(2, areas.getAdapter().getCount());
		assertEquals("天河区", ((Map<?, ?>) areas.getAdapter().getItem(0)).get("regionalName"));
	}

	@Test
	public void moreShowsTheVersionAndOpensCoupons() {
		OwnerMoreActivity more = open(start(OwnerActivity.class), R.id.more_ll, OwnerMoreActivity.class);
		assertEquals("1.0", text(more.findViewById(R.id.version_tv)));
		open(more, R.id.coupons_ll, CouponsListActivity.class);
	}

	@Test
	public void couponTabsAndRules() {
		CouponsListActivity coupons = start(CouponsListActivity.class);
		ListView list = coupons.findViewById(R.id.coupons_list_lv);
		TextView valid = coupons.findViewById(R.id.coupons_y_tv);
		TextView invalid = coupons.findViewById(R.id.coupons_n_tv);
		int coral = 0xFFFF7F50, grey = 0xFF808080;
		assertEquals(2, list.getAdapter().getCount());
		click(coupons, R.id.coupons_n_tv);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(coral, invalid.getCurrentTextColor());
		assertEquals(grey, valid.getCurrentTextColor());
		click(coupons, R.id.coupons_y_tv);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(coral, valid.getCurrentTextColor());
		assertEquals(grey, invalid.getCurrentTextColor());
		CouponsRulesActivity rules = open(coupons, R.id.coupons_rules_tv, CouponsRulesActivity.class);
		ListView ruleList = rules.findViewById(R.id.coupons_rules_lv);
		assertEquals(1, ruleList.getAdapter().getCount());
		assertEquals("每张订单限用一张优惠券,优惠券不可兑换现金。", text(row(ruleList, 0).findViewById(R.id.conpons_rules_item_txt)));
		click(rules, R.id.imgBtnReturn);
		assertTrue(rules.isFinishing());
	}
}
