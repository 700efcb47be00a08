/*
 * Holds one location fix. Only latitude, longitude and addrStr can be read back; the other fields
 * are write-only in this class.
 */
package com.selvovan.app.model;

/**
 * 定位结果; addrStr 保存所在城市
 */
public class Location {
	private String time;
	private int locType;
	private double latitude;
	private double longitude;
	private float radius;
	private float speed;
	private int satelliteNumber;
	/**
	 * OwnerCityActivity overwrites this with the chosen city name, so it need not match the stored
	 * coordinates.
	 */
	private String addrStr;
	private float direction;
	private int operators;

	public void setTime(String time) {
		this.time = time;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSatelliteNumber(int satelliteNumber) {
		this.satelliteNumber = satelliteNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void setOperators(int operators) {
		this.operators = operators;
	}
}
