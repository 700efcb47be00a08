/*
 * Loads one order's details. initView shows the service name from the intent straight away, then
 * sends task 12 with the order id. refresh fills the text views from the reply map. When the reply
 * has an auntId, refresh also puts a one-row list with that aunt into aunt_ListView. On success,
 * the reply's serviceName replaces the name that came with the intent.
 */
package com.selvovan.app.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.adapter.AuntInfoAdapter;
import com.selvovan.app.logic.Task;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderInfoDetailActivity extends BaseActivity {

	private TextView service_name_tv, service_time_tv, service_address_tv, order_state_tv, other_need_tv;
	private ListView aunt_ListView;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_detail);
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
		order_state_tv = (TextView) findViewById(R.id.order_state_tv);
		other_need_tv = (TextView) findViewById(R.id.other_need_tv);
		aunt_ListView = (ListView) findViewById(R.id.aunt_ListView);
	}

	@Override
	protected void initView() {
		tvTitle.setText("订单详情");
		btnReturn.setVisibility(View.VISIBLE);
		// If the extra is missing, orderId is null and the request is sent with a null id.
		orderId = getIntent().getStringExtra("orderId");
		// String concatenation shows a missing extra as the text "null".
		service_name_tv.setText("服务项目：" + getIntent().getStringExtra("serviceName"));
		// The request starts during onCreate. There is no other path that reloads the order.
		showProgressDialog(this, orderId);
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
		int type = (Integer) param[0];
		switch (type) {
		// 订单详情
		case 12:
			// The dialog is dismissed only for task 12; replies of other types leave it showing.
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus) {
				Map<String, Object> map = (Map<String, Object>) param[1];
				if ("0".equals(map.get("result"))) {
					// Concatenation turns any missing field in the reply into the text "null".
					service_name_tv.setText("服务项目：" + map.get("serviceName"));
					service_time_tv.setText("服务时间：" + map.get("serviceDate"));
					String cellName = (String) map.get("cellName");
					// A null cellName becomes an empty string. There is no separator between the
					// parts: for example, cellName "A" and detailAddress "1-101" display as
					// "A1-101".
					service_address_tv.setText("服务地址：" + (cellName == null ? "" : cellName) + map.get("detailAddress"));
					order_state_tv.setText("订单状态：" + map.get("keyName"));
					String otherNeed = (String) map.get("otherNeed");
					// isNotNull rejects null, blank text and the literal "null", so all of these
					// show the default text.
					other_need_tv.setText("个性需求：" + (StringUtils.isNotNull(otherNeed) ? otherNeed : "暂无个性需求"));
					// 已指派阿姨时显示阿姨信息
					if (map.get("auntId") != null) {
						// The list handed to the adapter always holds exactly one map, with the
						// keys id and auntName. Without an auntId, no adapter is set and the list
						// stays empty.
						List<Map<String, Object>> auntList = new ArrayList<Map<String, Object>>();
						Map<String, Object> aunt = new HashMap<String, Object>();
						aunt.put("id", map.get("auntId"));
						aunt.put("auntName", map.get("auntName"));
						auntList.add(aunt);
						aunt_ListView.setAdapter(new AuntInfoAdapter(this, auntList));
					}
				} else {
					Toast.makeText(getApplicationContext(), "没有查询到订单信息!", Toast.LENGTH_SHORT).show();
				}
			} else {
				makeToast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// There is no input to check on this screen.
		return false;
	}

	// 查询订单详情
	public void showProgressDialog(Context mContext, String orderId) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// The request carries only the order id; every detail shown comes from the reply.
		paramsMap.put("orderId", orderId);
		Task mTask = new Task(12, paramsMap);
		showProgressDialog(mContext, mTask);
	}
}
