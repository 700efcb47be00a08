package com.selvovan.app.ui.oa;

import android.view.View;

import com.selvovan.app.ui.BaseActivity;

/**
 * 城市
 */
public class OwnerCityActivity extends BaseActivity {

	@Override
	protected void findViewById() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
