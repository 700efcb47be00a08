/*
 * Loads the signed-in user's recharge records with task 22 when the screen opens and shows them in
 * a list. The result arrives through refresh, which ignores every other task number.
 */
package com.selvovan.app.ui.oa;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.RechargeInfoAdapter;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黄金会员: 用户的充值记录 (任务 22)
 */
public class MemberVipYesActivity extends BaseActivity {

	private ListView recharge_record_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_vip_yes);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		recharge_record_lv = (ListView) findViewById(R.id.recharge_record_lv);
	}

	@Override
	protected void initView() {
		tvTitle.setText("黄金会员");
		btnReturn.setVisibility(View.VISIBLE);
		// Submitting from initView starts the request as the screen opens and creates the mDialog
		// that refresh later dismisses.
		showProgressDialog(this);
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
		}
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		switch (type) {
		case 22:
			// Dismissed only for task 22, the one task this screen submits.
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus) {
				// A failed request yields an empty list, so the list shows no rows; the toast
				// appears only when the network is down at delivery.
				List<Map<String, Object>> releaseList = (List<Map<String, Object>>) param[1];
				recharge_record_lv.setAdapter(new RechargeInfoAdapter(this, releaseList, 0));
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
		RegisteredUser registeredUser = InitApplication.mSpUtil.getRegisteredUser();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// When no user is stored, the id is null and is left out of the JSON body.
		paramsMap.put("registeredUserId", registeredUser == null ? null : registeredUser.getId());
		showProgressDialog(mContext, new Task(22, paramsMap));
	}
}
