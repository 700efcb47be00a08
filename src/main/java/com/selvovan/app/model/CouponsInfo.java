/*
 * Holds one coupon as read-only values set once in the constructor; couponsPrice is an int, while
 * the type and validity date stay as text.
 */
package com.selvovan.app.model;

/**
 * 优惠券
 */
public class CouponsInfo {
	private String id;
	private int couponsPrice;
	private String type;
	private String validityDate;

	public CouponsInfo(String id, int couponsPrice, String type, String validityDate) {
		this.id = id;
		this.couponsPrice = couponsPrice;
		this.type = type;
		this.validityDate = validityDate;
	}

	public String getId() {
		return id;
	}

	public int getCouponsPrice() {
		return couponsPrice;
	}

	public String getType() {
		return type;
	}

	public String getValidityDate() {
		return validityDate;
	}
}
