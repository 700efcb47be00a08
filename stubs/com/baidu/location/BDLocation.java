// Stand-in for Baidu's location SDK class com.baidu.location.BDLocation: one location fix,
// filled by the stand-in LocationClient from an Android Location and Geocoder.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	String time;
	int locType;
	double latitude;
	double longitude;
	float radius;
	float speed;
	int satelliteNumber;
	/**
	 * Set here even without setIsNeedAddress, unlike Baidu's SDK, which gives a city only when
	 * asked for an address.
	 */
	String city;
	float direction;
	int operators;

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public String getCity() {
		return city;
	}

	public float getDirection() {
		return direction;
	}

	public int getOperators() {
		return operators;
	}
}
