/*
 * Order request parameters with setters only. When the object is passed as a task parameter,
 * MainService.toJson uses each declared field name as the JSON key, so renaming a field changes
 * the request. The wrapper types Integer and Double let unset numbers stay null and be left out,
 * whereas an int would always send 0. The category and address objects become nested JSON objects.
 */
package com.selvovan.app.model;

import java.util.List;

/**
 * 订单信息
 */
public class OrderInfo {
	private String id;
	private String registeredUserId;
	private Integer checkOrderInfo;
	private ServiceCategory serviceCategory;
	private ServiceAddress serviceAddress;
	private String serviceDate;
	private String otherNeed;
	private Integer roomNumber;
	private String serviceLength;
	private Double houseSize;
	private List<Integer> additionalServiceIdList;

	public void setId(String id) {
		this.id = id;
	}

	public void setRegisteredUserId(String registeredUserId) {
		this.registeredUserId = registeredUserId;
	}

	public void setCheckOrderInfo(Integer checkOrderInfo) {
		this.checkOrderInfo = checkOrderInfo;
	}

	public void setServiceCategory(ServiceCategory serviceCategory) {
		this.serviceCategory = serviceCategory;
	}

	public void setServiceAddress(ServiceAddress serviceAddress) {
		this.serviceAddress = serviceAddress;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public void setOtherNeed(String otherNeed) {
		this.otherNeed = otherNeed;
	}

	public void setRoomNumber(Integer roomNumber) {
		this.roomNumber = roomNumber;
	}

	public void setServiceLength(String serviceLength) {
		this.serviceLength = serviceLength;
	}

	public void setHouseSize(Double houseSize) {
		this.houseSize = houseSize;
	}

	public void setAdditionalServiceIdList(List<Integer> additionalServiceIdList) {
		this.additionalServiceIdList = additionalServiceIdList;
	}
}
