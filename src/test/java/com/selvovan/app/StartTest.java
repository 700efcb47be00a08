/*
 * Covers application start-up. The checks cover the tab host MainActivity builds and the location
 * client that reports one city and then unregisters. They also cover the crash handler that writes
 * crash.log and passes the throwable on, the refresh broadcast that registers the app under the
 * WXAPI log tag, and the stored registered user. Each test reads state through Robolectric shadows
 * or InitApplication's static fields rather than through screens.
 */
package com.selvovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TabHost;

import com.selvovan.app.app.InitApplication;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.ui.HomePageActivity;
import com.selvovan.app.ui.MainActivity;
import com.selvovan.app.ui.MemberActivity;
import com.selvovan.app.ui.OrdersActivity;
import com.selvovan.app.ui.OwnerActivity;
import com.selvovan.app.utils.CrashHandler;
import com.selvovan.app.utils.SharePreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

public class StartTest extends AppTestCase {

	@Test
	public void startsWithFourTabs() {
		MainActivity main = start(MainActivity.class);
		// Starting an activity brings up the application, so InitApplication and its location
		// client exist from here on.
		assertTrue(RuntimeEnvironment.getApplication() instanceof InitApplication);
		assertNotNull(InitApplication.getInstance().mLocationClient);
		String[] labels = { "首页", "订单", "会员", "我的" };
		Class<?>[] screens = { HomePageActivity.class, OrdersActivity.class, MemberActivity.class, OwnerActivity.class };
		// Each tab is looked up by its label used as tag, and its content intent must name the
		// matching screen class.
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(labels[i]);
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void locationGivesTheCityThenStops() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// A location listener is already registered before locate runs, without any screen being
		// involved.
		assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		locate("深圳市");
		// After one fix the listener list is empty, so updates stop once the city is known.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		assertEquals("深圳市", InitApplication.mLocation.getAddrStr());
		assertEquals(22.54, InitApplication.mLocation.getLatitude(), 0.001);
	}

	@Test
	public void crashHandlerRecordsAndHandsOn() throws Exception {
		Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] handedOn = new Throwable[1];
		// The default handler is replaced by one that records what it gets, so the test can see
		// whether CrashHandler passes the throwable on.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
		try {
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			// init runs twice, and the crash must still reach the recording handler; if the second
			// call had saved CrashHandler itself as the previous handler, the throwable would
			// never get there.
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			RuntimeException crash = new RuntimeException("crash in a test");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, handedOn[0]);
			// The log lives in the app's private files directory and is read back whole as UTF-8
			// to find the message.
			File log = RuntimeEnvironment.getApplication().getFileStreamPath("crash.log");
			assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("crash in a test"));
		} finally {
			// The default handler is global to the JVM, so it is put back even when an assertion
			// fails.
			Thread.setDefaultUncaughtExceptionHandler(host);
		}
	}

	@Test
	public void weChatBroadcastRegistersTheApp() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// The receiver runs on the main looper, so the looper is idled before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("registerApp YOUR_WECHAT_APP_ID", ShadowLog.getLogsForTag("WXAPI").get(0).msg);
	}

	@Test
	public void preferencesKeepTheUser() {
		// No user is stored before login.
		assertNull(InitApplication.mSpUtil.getRegisteredUser());
		login();
		// A new SharePreference on the same "preference" file reads back what login stored, so the
		// user is persisted and not only held in memory.
		RegisteredUser user = new SharePreference(RuntimeEnvironment.getApplication(), "preference").getRegisteredUser();
		assertEquals("u1", user.getId());
		assertEquals("13800000000", user.getPhone());
	}
}
