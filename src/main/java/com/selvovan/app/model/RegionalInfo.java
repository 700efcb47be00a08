/*
 * Region id and city name, set only, and nested inside ServiceAddress.
 */
package com.selvovan.app.model;

/**
 * 区域信息
 */
public class RegionalInfo {
	private String id;
	private String cityName;

	public void setId(String id) {
		this.id = id;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
