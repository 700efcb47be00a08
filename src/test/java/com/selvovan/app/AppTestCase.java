package com.selvovan.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;

import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.utils.ConstantsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import backend.StubServer;

/**
 * Shared test helper: starts the stub backend for each test and points the app at it, logs the
 * sample user in, waits for MainService and idles the main Looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StubServer server;

	@Before
	public void startStub() {
		server = StubServer.start(0);
		ConstantsUtil.SERVER_URL = "http://127.0.0.1:" + server.port() + "/mrchabo/";
	}

	@After
	public void stopStub() {
		await();
		server.stop();
	}

	/** The sample user u1 / 13800000000 as OwnerLogin stores it. */
	protected static void login() {
		RegisteredUser user = new RegisteredUser();
		user.setId("u1");
		user.setPhone("13800000000");
		InitApplication.mSpUtil.setRegisteredUser(user);
	}

	/** A location fix in the given city, as the host reports it (LocationManager and Geocoder). */
	protected static void locate(String city) {
		Application app = RuntimeEnvironment.getApplication();
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		shadowOf((Geocoder) ReflectionHelpers.getField(InitApplication.getInstance().mLocationClient, "geocoder"))
				.setFromLocation(Collections.singletonList(address));
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.05);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main Looper until every queued task has come back to its screen. */
	protected static void await() {
		long deadline = System.currentTimeMillis() + 15000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (MainService.pending() == 0) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < deadline);
		fail("MainService still busy");
	}

	/** Taps a view of the screen and waits for the tasks it queues. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		await();
	}

	/** Starts a screen as the host does and waits for the tasks it queues. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		await();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}
}
