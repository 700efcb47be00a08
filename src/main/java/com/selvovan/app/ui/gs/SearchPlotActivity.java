/*
 * Lists the areas of the district named by the "add_name" extra and returns the one the user taps.
 * initView opens a loading dialog and queues task 16 with that district. refresh receives the list
 * for type 16, dismisses the dialog and fills the list view. Tapping a row marks it selected, puts
 * the row's "regionalName" in the result and finishes with RESULT_OK.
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
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.adapter.SearchPLotAdapter;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.DistricInfo;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPlotActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ImageButton btnReturn;
	private TextView tvTitle;
	private TextView textName_tv;
	private ListView listView_areas;

	/**
	 * Reply rows from task 16; onItemClick reads "regionalName" from the tapped row.
	 */
	private List<Map<String, Object>> releaseList;
	private SearchPLotAdapter searchPLotAdapter;
	private String add_name;
	private String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areas);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		textName_tv = (TextView) findViewById(R.id.textName_tv);
		listView_areas = (ListView) findViewById(R.id.listView_areas);
	}

	@Override
	protected void initView() {
		// Must be read before showProgressDialogSearch, which sends it as the district name.
		add_name = getIntent().getStringExtra("add_name");
		tvTitle.setText("小区信息");
		textName_tv.setText("小区列表");

		showProgressDialogSearch(SearchPlotActivity.this);
		btnReturn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		listView_areas.setOnItemClickListener(this);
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
		int actionType = (Integer) param[0];
		switch (actionType) {
		case 16:
			// Closes the dialog opened in showProgressDialogSearch.
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus) {
				releaseList = (ArrayList<Map<String, Object>>) param[1];
				// A null or empty list leaves the view without an adapter, so there is nothing to
				// tap.
				if (releaseList != null && releaseList.size() != 0) {
					searchPLotAdapter = new SearchPLotAdapter(
							SearchPlotActivity.this, releaseList);
					listView_areas.setAdapter(searchPLotAdapter);
				}
			} else {
				Toast.makeText(getApplicationContext(), "请开启本机网络！",
						Toast.LENGTH_SHORT).show();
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
		// position indexes releaseList directly because the adapter is built from that same list.
		String name = releaseList.get(position).get("regionalName").toString();
		searchPLotAdapter.setSelectedPosition(position);
		searchPLotAdapter.notifyDataSetChanged();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("regionalName", name);
		// The class set here does not route the result; setResult hands the bundle back to
		// whichever activity started this one for a result.
		intent.setClass(SearchPlotActivity.this, GsAddAddressActivity.class);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void showProgressDialogSearch(Context context) {
		// Kept in mDialog so refresh can dismiss it when task 16 answers.
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		DistricInfo districInfo = new DistricInfo();
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		districInfo.setDistricName(add_name);
		paramsMap.put("districInfo", districInfo);
		Task task = new Task(16, paramsMap);
		MainService.newTask(task);
	}

}
