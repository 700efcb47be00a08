package com.selvovan.app.ui.gs;

import android.view.View;

import com.selvovan.app.ui.BaseActivity;

/**
 * 支付或充值
 */
public class PaymentOrRechargeActivity extends BaseActivity {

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
