/*
 * Service address parameters with setters only; regionalInfo nests the region, so as a task
 * parameter it becomes a nested object. cellName and detailAddress match the keys that
 * ServiceAddressAdapter displays.
 */
package com.selvovan.app.model;

/**
 * 服务地址
 */
public class ServiceAddress {
	private String id;
	private String registeredUserId;
	private String cellName;
	private String detailAddress;
	private RegionalInfo regionalInfo;

	public void setId(String id) {
		this.id = id;
	}

	public void setRegisteredUserId(String registeredUserId) {
		this.registeredUserId = registeredUserId;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public void setRegionalInfo(RegionalInfo regionalInfo) {
		this.regionalInfo = regionalInfo;
	}
}
