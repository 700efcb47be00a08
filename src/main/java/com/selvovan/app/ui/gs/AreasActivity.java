/*
 * Lets the user pick a service area from a list the server returns for the current location.
 * initView registers a broadcast receiver and calls showProgressCityDialog, which opens a loading
 * dialog and queues Task 25 carrying the location's address. MainService reports back through
 * refresh with code 25, which closes the dialog and binds the rows to an AreaAdapter. Tapping a
 * row returns that row's regionalName and regionalId as a RESULT_OK result and finishes.
 */
package com.selvovan.app.ui.gs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.AreaAdapter;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.RegionalInfo;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择区域
 * 
 */
public class AreasActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView tvTitle, textName_tv;
	private ImageButton btnReturn;
	private ListView listView_areas;
	private AreaAdapter areaAdapter;
	/**
	 * Server rows, each a map read by its "id" and "regionalName" keys. It is set only in refresh,
	 * and row clicks are only possible once an adapter built from it is bound.
	 */
	private List<Map<String, Object>> releaseList;
	/**
	 * Holds the "area" extra of an ACTION_AREA_REMIND broadcast.
	 */
	private String area;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areas);
		findViewById();
		initView();
		setOnClickListener();
	}

	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		textName_tv = (TextView) findViewById(R.id.textName_tv);
		listView_areas = (ListView) findViewById(R.id.listView_areas);
	}

	protected void initView() {
		// This must run before the request goes out so that broadcasts sent during loading are
		// received.
		this.registerReceiver(new String[] { "ACTION_CITY_REMIND" });
		tvTitle.setText("选择区域");
		textName_tv.setText("区域列表");
		showProgressCityDialog(this);
		btnReturn.setVisibility(View.VISIBLE);
	}

	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		listView_areas.setOnItemClickListener(this);
	}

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
		// param[0] is the task code, which matches the code given to Task in
		// showProgressCityDialog, and param[1] is the result list.
		int type = (Integer) param[0];
		switch (type) {
		case 25:
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus) {
				releaseList = (ArrayList<Map<String, Object>>) param[1];
				// A null or empty result leaves the ListView with no adapter, so the screen shows
				// no rows and nothing can be tapped.
				if (releaseList != null && releaseList.size() != 0) {
					areaAdapter = new AreaAdapter(this, releaseList);
					listView_areas.setAdapter(areaAdapter);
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
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes releaseList directly because the adapter was built from the same
		// list.
		String regionalId = releaseList.get(position).get("id").toString();
		String regionalName = releaseList.get(position).get("regionalName")
				.toString();
		// Marks the row as selected and redraws it before the screen closes.
		areaAdapter.setSelectedPosition(position);
		areaAdapter.notifyDataSetChanged();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("regionalName", regionalName);
		bundle.putString("regionalId", regionalId);
		intent.setClass(this, GsAddAddressActivity.class);
		intent.putExtras(bundle);
		// The caller reads regionalName and regionalId from this intent in onActivityResult.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		if (intent.getAction().equals("ACTION_AREA_REMIND")) {
			area = intent.getStringExtra("area");

		}
	}

	public void showProgressCityDialog(Context mContext) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);

		RegionalInfo regionalInfo = new RegionalInfo();
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// The request is keyed by the full address string from the application's last known
		// location.
		regionalInfo.setCityName(InitApplication.mLocation.getAddrStr());
		paramsMap.put("regionalInfo", regionalInfo);
		Task mTask = new Task(25, paramsMap);
		MainService.newTask(mTask);
	}
}
