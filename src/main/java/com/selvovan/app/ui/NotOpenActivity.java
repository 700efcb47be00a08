package com.selvovan.app.ui;

import android.view.View;

/**
 * 价格说明
 */
public class NotOpenActivity extends BaseActivity {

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
