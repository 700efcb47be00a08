/*
 * Fills two lists from two tasks submitted together: task 19, with an empty parameter map, for the
 * coin offers and task 20, with the user's id, for the coin records. Both results arrive through
 * refresh, which picks the list by task number.
 */
package com.selvovan.app.ui.oa;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.BalanceCoinAdapter;
import com.selvovan.app.adapter.CoinConfigureAdapter;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 金币中心: 金币兑换 (任务 19) 和用户的金币记录 (任务 20)
 */
public class GoldActivity extends BaseActivity {

	private ListView coin_offer_lv;
	private ListView coin_record_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		coin_offer_lv = (ListView) findViewById(R.id.coin_offer_lv);
		coin_record_lv = (ListView) findViewById(R.id.coin_record_lv);
	}

	@Override
	protected void initView() {
		tvTitle.setText("金币中心");
		btnReturn.setVisibility(View.VISIBLE);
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
		// This runs for both results; the single-thread executor delivers task 19 first, so the
		// loading box closes on the first reply.
		mDialog.dismiss();
		if (!ConstantsUtil.NetworkStatus) {
			makeToast(getApplicationContext(), R.string.app_network);
			// The network check is made for each result, so each of the two replies can show the
			// toast.
			return;
		}
		// Both tasks return lists; a failed request gives an empty list, so the matching ListView
		// shows no rows.
		List<Map<String, Object>> releaseList = (List<Map<String, Object>>) param[1];
		switch (type) {
		case 19:
			coin_offer_lv.setAdapter(new CoinConfigureAdapter(this, releaseList));
			break;
		case 20:
			coin_record_lv.setAdapter(new BalanceCoinAdapter(this, releaseList));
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
		// Without a stored user the id is null and drops out of the JSON, so task 20 is sent as
		// {}.
		paramsMap.put("registeredUserId", registeredUser == null ? null : registeredUser.getId());
		// Task 19 goes through the dialog path, while task 20 is submitted directly so only one
		// loading box appears; the single executor runs task 20 after task 19.
		showProgressDialog(mContext, new Task(19, new HashMap<String, Object>()));
		MainService.newTask(new Task(20, paramsMap));
	}
}
