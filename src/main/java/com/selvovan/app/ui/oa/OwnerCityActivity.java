/*
 * Loads the city list with task 24 as the screen opens and shows it with the current city marked.
 * Tapping a row writes that row's regionalName into the shared location's addrStr and closes the
 * screen, so the next visit marks the new choice.
 */
package com.selvovan.app.ui.oa;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.CityAdapter;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.Task;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市: 城市列表 (任务 24), 当前城市打勾; 选中的城市成为当前城市
 */
public class OwnerCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView city_lv;
	/**
	 * Set by refresh together with the adapter, so row positions always index this list.
	 */
	private List<Map<String, Object>> releaseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_city);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		city_lv = (ListView) findViewById(R.id.city_lv);
	}

	@Override
	protected void initView() {
		tvTitle.setText("城市选择");
		btnReturn.setVisibility(View.VISIBLE);
		showProgressDialog(this);
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		city_lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InitApplication.mLocation.setAddrStr((String) releaseList.get(position).get("regionalName"));
		finish();
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		switch (type) {
		case 24:
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus) {
				// A failed request yields an empty list, leaving no rows to tap.
				releaseList = (List<Map<String, Object>>) param[1];
				// The current city from mLocation is passed in so the adapter can mark it.
				city_lv.setAdapter(new CityAdapter(this, releaseList, InitApplication.mLocation.getAddrStr()));
			} else {
				makeToast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	public void showProgressDialog(Context mContext) {
		// Task 24 takes no parameters, so the empty map is sent as {}.
		showProgressDialog(mContext, new Task(24, new HashMap<String, Object>()));
	}
}
