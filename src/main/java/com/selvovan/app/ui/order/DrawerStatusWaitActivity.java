package com.selvovan.app.ui.order;

import android.view.View;

import com.selvovan.app.ui.BaseActivity;

/**
 * 投诉
 */
public class DrawerStatusWaitActivity extends BaseActivity {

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
