// Stand-in for Baidu's location SDK class com.baidu.location.LocationClient: listens to Android's
// LocationManager (GPS and network providers) and reports each fix as a BDLocation whose city is
// the locality Android's Geocoder gives for it.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static final String TAG = "LocationClient";

	private final Context context;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final List<LocationListener> updates = new ArrayList<LocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (option.openGps) {
			listen(manager, LocationManager.GPS_PROVIDER, BDLocation.TypeGpsLocation);
		}
		listen(manager, LocationManager.NETWORK_PROVIDER, BDLocation.TypeNetWorkLocation);
	}

	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (LocationListener update : updates) {
			manager.removeUpdates(update);
		}
		updates.clear();
	}

	private void listen(LocationManager manager, String provider, final int locType) {
		LocationListener update = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				report(location, locType);
			}
		};
		try {
			// scanSpan goes straight to Android as the minimum update time, so 0 or any span under
			// 1000 gives repeated fixes here, unlike Baidu's SDK, which then locates once.
			manager.requestLocationUpdates(provider, option.scanSpan, 0, update, Looper.getMainLooper());
			updates.add(update);
		} catch (SecurityException e) {
			Log.w(TAG, provider + " not permitted", e);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, provider + " missing", e);
		}
	}

	private void report(Location location, int locType) {
		BDLocation bd = new BDLocation();
		bd.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
		bd.locType = locType;
		// These are raw Android coordinates; coorType is ignored here, while Baidu's SDK converts
		// to the coordinate system it names.
		bd.latitude = location.getLatitude();
		bd.longitude = location.getLongitude();
		bd.radius = location.getAccuracy();
		bd.speed = location.getSpeed();
		bd.direction = location.getBearing();
		if (location.getExtras() != null) {
			bd.satelliteNumber = location.getExtras().getInt("satellites");
		}
		try {
			List<Address> addresses = geocoder.getFromLocation(bd.latitude, bd.longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				bd.city = addresses.get(0).getLocality();
			}
		} catch (IOException e) {
			Log.w(TAG, "no city for the fix", e);
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bd);
		}
	}
}
