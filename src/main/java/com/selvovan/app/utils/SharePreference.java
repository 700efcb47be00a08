/*
 * Wraps one private SharedPreferences file whose name the caller chooses. It stores the signed-in
 * user under four string keys, plus a few int settings. Every setter writes with commit, which is
 * synchronous.
 */
package com.selvovan.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvovan.app.model.RegisteredUser;

/**
 * 本地偏好设置; 未保存的用户读作 null
 */
public class SharePreference {
	private SharedPreferences sp;

	public SharePreference(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public RegisteredUser getRegisteredUser() {
		// A user object is returned if either the id or the phone key exists. Any of the four
		// fields that was never saved reads as null.
		if (!sp.contains("userId") && !sp.contains("userPhone")) {
			return null;
		}
		RegisteredUser user = new RegisteredUser();
		user.setId(sp.getString("userId", null));
		user.setPhone(sp.getString("userPhone", null));
		user.setBirthday(sp.getString("userBirthday", null));
		user.setSex(sp.getString("userSex", null));
		return user;
	}

	public void setRegisteredUser(RegisteredUser user) {
		// All four fields are written in one commit, so they change together.
		sp.edit().putString("userId", user.getId()).putString("userPhone", user.getPhone())
				.putString("userBirthday", user.getBirthday()).putString("userSex", user.getSex()).commit();
	}

	public int getFirstRefeshOrder() {
		// Returns 0 if no value was ever stored.
		return sp.getInt("firstRefeshOrder", 0);
	}

	public void setFirstRefeshOrder(int flag) {
		sp.edit().putInt("firstRefeshOrder", flag).commit();
	}

	public void setCurrentPageIndex(int index) {
		sp.edit().putInt("currentPageIndex", index).commit();
	}

	public int getConsumablesPosition() {
		// Returns -1 if no position was ever stored, and so does getCleanToolsPosition.
		return sp.getInt("consumblesPosition", -1);
	}

	public void setConsumablesPosition(int position) {
		sp.edit().putInt("consumblesPosition", position).commit();
	}

	public int getCleanToolsPosition() {
		return sp.getInt("cleanToolsPosition", -1);
	}

	public void setCleanToolsPosition(int position) {
		sp.edit().putInt("cleanToolsPosition", position).commit();
	}
}
