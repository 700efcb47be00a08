/*
 * Service category reference holding only its id, which is set but never read here.
 */
package com.selvovan.app.model;

/**
 * 服务分类
 */
public class ServiceCategory {
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
