/*
 * Carries a district name as a query condition; it can be set but not read.
 */
package com.selvovan.app.model;

/**
 * 小区查询条件
 */
public class DistricInfo {
	private String districName;

	public void setDistricName(String districName) {
		this.districName = districName;
	}
}
