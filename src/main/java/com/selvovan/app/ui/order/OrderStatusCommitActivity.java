/*
 * Shows the result of a placed order from four intent extras: service name, time, address and
 * order id, each written as given. It sends no task, so refresh is empty and validateData always
 * returns false. The return button, which closes the screen, is the only action.
 */
package com.selvovan.app.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.ui.BaseActivity;

/**
 * 订单提交结果: 显示服务项目、时间、地址和订单号
 */
public class OrderStatusCommitActivity extends BaseActivity {
	private TextView service_name_tv, service_time_tv, service_address_tv, order_id_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_status_commit);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		service_name_tv = (TextView) findViewById(R.id.service_name_tv);
		service_time_tv = (TextView) findViewById(R.id.service_time_tv);
		service_address_tv = (TextView) findViewById(R.id.service_address_tv);
		order_id_tv = (TextView) findViewById(R.id.order_id_tv);
	}

	@Override
	protected void initView() {
		tvTitle.setText("订单提交");
		btnReturn.setVisibility(View.VISIBLE);
		// Each value is taken straight from the intent with no prefix. A missing extra arrives as
		// null.
		service_name_tv.setText(getIntent().getStringExtra("serviceName"));
		service_time_tv.setText(getIntent().getStringExtra("serviceTime"));
		service_address_tv.setText(getIntent().getStringExtra("serviceAddress"));
		order_id_tv.setText(getIntent().getStringExtra("orderId"));
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
