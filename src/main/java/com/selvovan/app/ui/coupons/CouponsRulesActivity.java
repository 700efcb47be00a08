/*
 * Shows the coupon rules as a one-row list under a titled bar with a return button; it submits no
 * tasks, so refresh is empty.
 */
package com.selvovan.app.ui.coupons;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.CouponsRulesAdapter;
import com.selvovan.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券使用规则; 规则文字在 coupons_rules_list_item 中, 列表只定行数
 */
public class CouponsRulesActivity extends BaseActivity {

	private ListView coupons_rules_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons_rules);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		coupons_rules_lv = (ListView) findViewById(R.id.coupons_rules_lv);
	}

	@Override
	protected void initView() {
		tvTitle.setText("使用规则");
		btnReturn.setVisibility(View.VISIBLE);
		List<Map<String, Object>> ruleslist = new ArrayList<Map<String, Object>>();
		// One empty map yields exactly one row; the map needs no keys because the row's content
		// comes from its layout, and a second map would repeat the rules.
		ruleslist.add(new HashMap<String, Object>());
		coupons_rules_lv.setAdapter(new CouponsRulesAdapter(this, ruleslist));
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			// Only the return button is wired, so any other id falls through with no action.
			finish();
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
