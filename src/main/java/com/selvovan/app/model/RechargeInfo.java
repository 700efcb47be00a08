/*
 * Recharge parameters, a member id and a sign, which can only be set.
 */
package com.selvovan.app.model;

/**
 * 充值信息
 */
public class RechargeInfo {
	private String memberId;
	private Integer sign;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setSign(Integer sign) {
		this.sign = sign;
	}
}
