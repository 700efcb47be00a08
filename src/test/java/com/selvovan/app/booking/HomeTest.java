/*
 * Checks the home page: the nine service cells, and the ad strip with its indicator dots, caption
 * and an image loaded from the server. It also checks the screen each cell opens with the extras
 * it passes, a full-service button, and the phone button's confirm dialog that leads to a call
 * intent. The phone check runs on both the home and member screens.
 */
package com.selvovan.app.booking;

import static com.selvovan.app.booking.BookingTest.tapRow;
import static com.selvovan.app.booking.BookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovan.app.AppTestCase;
import com.selvovan.app.R;
import com.selvovan.app.ui.HomePageActivity;
import com.selvovan.app.ui.MemberActivity;
import com.selvovan.app.ui.gs.CleanNumberActivity;
import com.selvovan.app.ui.gs.CleanTimeRangeActivity;
import com.selvovan.app.ui.gs.GsViewFloorMaintenanceActivity;
import com.selvovan.app.ui.gs.GsViewFullServiceActivity;
import com.selvovan.app.ui.gs.GsViewNewHouseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestCase {

	@Test
	public void homeShowsTheServicesAndTheAds() throws Exception {
		HomePageActivity home = start(HomePageActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		List<String> names = Arrays.asList("日常保洁", "新居开荒", "厨房消毒", "卫生间消毒", "冰箱清洗", "地板打蜡", "地毯保养",
				"皮质沙发保养", "全部服务");
		// getChildCount counts laid-out cells, so all nine must fit on the screen.
		assertEquals(names.size(), grid.getChildCount());
		for (int i = 0; i < names.size(); i++) {
			assertEquals(names.get(i), ((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText());
		}
		// Three dots for three ads; the strip shows the first ad's caption and image.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_focus_indicator_container)).getChildCount());
		assertEquals("新居开荒 6元/平米", text(home, R.id.gallery_text));
		ImageView ad = (ImageView) home.findViewById(R.id.gallery_image);
		// The image view is tagged with its URL, and the bitmap arrives later from a background
		// load.
		assertEquals(ConstantsUtil.SERVER_URL + "resource/ad/ad1.png", ad.getTag());
		// Polls up to 200 times at 10 ms, about two seconds, calling await each round so a
		// finished load is applied, and stops as soon as a bitmap is set.
		for (int i = 0; i < 200 && !(ad.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			await();
		}
		assertTrue(ad.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void gridTapsAndFullServiceButtonsOpenTheirBookingScreens() {
		HomePageActivity home = start(HomePageActivity.class);
		// Several cells share a screen and differ only in extras: cells 2 and 3 open
		// CleanNumberActivity, cells 4 to 7 GsViewFloorMaintenanceActivity, and the last cell the
		// full-service list.
		Class<?>[] screens = { CleanTimeRangeActivity.class, GsViewNewHouseActivity.class, CleanNumberActivity.class,
				CleanNumberActivity.class, GsViewFloorMaintenanceActivity.class, GsViewFloorMaintenanceActivity.class,
				GsViewFloorMaintenanceActivity.class, GsViewFloorMaintenanceActivity.class, GsViewFullServiceActivity.class };
		Intent[] started = new Intent[screens.length];
		// Each tap's intent is taken at once so it is not mixed up with the next tap's.
		for (int i = 0; i < screens.length; i++) {
			tapRow(home, R.id.gridview, i);
			started[i] = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
		}
		// Cell 1 stands for all of them: flag 1, name, price text, page link and service id.
		Intent booking = started[1];
		assertEquals(1, booking.getIntExtra("flag", 0));
		assertEquals("新居开荒", booking.getStringExtra("serviceName"));
		assertEquals("6元/平米", booking.getStringExtra("priceDescription"));
		assertEquals("resource/reservePage/book2-4.html", booking.getStringExtra("urllink"));
		assertEquals("44158899942", booking.getStringExtra("id"));

		GsViewFullServiceActivity all = start(GsViewFullServiceActivity.class);
		// From the full-service screen the flag is 2, and that screen finishes once it starts the
		// booking.
		click(all, R.id.air_clean_BT);
		booking = shadowOf(all).getNextStartedActivity();
		assertEquals(GsViewFloorMaintenanceActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals(2, booking.getIntExtra("flag", 0));
		assertEquals("空调清洗", booking.getStringExtra("serviceName"));
		assertEquals("壁挂式120元/台，柜式机150元/台", booking.getStringExtra("priceDescription"));
		assertEquals("resource/reservePage/book2-5.html", booking.getStringExtra("urllink"));
		assertEquals("45965328116", booking.getStringExtra("id"));
		assertTrue(all.isFinishing());
	}

	@Test
	public void phoneButtonConfirmsThenCalls() {
		// Both screens carry the same phone button and dialog.
		for (Class<? extends Activity> screenClass : Arrays.asList(HomePageActivity.class, MemberActivity.class)) {
			Activity screen = start(screenClass);
			click(screen, R.id.button_phone_btn);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The dialog shows the number from the phone string resource; its left button starts
			// ACTION_CALL with a tel: URI and closes the dialog.
			String phone = screen.getString(R.string.phone);
			assertEquals(phone, ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText());
			dialog.findViewById(R.id.dialog_left_btn).performClick();
			Intent call = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:" + phone, call.getDataString());
			assertFalse(dialog.isShowing());
		}
	}
}
