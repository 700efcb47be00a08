/*
 * Signed-in user record returned by InitApplication.mSpUtil.getRegisteredUser; screens send its id
 * as registeredUserId and send no id when no user is stored.
 */
package com.selvovan.app.model;

/**
 * 注册用户
 */
public class RegisteredUser {
	private String id;
	private String phone;
	private String birthday;
	private String sex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
