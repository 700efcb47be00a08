/*
 * Creates a new service address from a region picked in AreasActivity (type 1), a cell name that
 * is typed or filled from SearchPlotActivity (type 2) and a typed detail address. The address is
 * submitted as background task 5. When refresh gets result "0", it passes add_name, add_address
 * and the server's addressId back to the caller with RESULT_OK and finishes. validateData
 * refreshes the name and address fields just before the submit. regionalId is set only by the area
 * screen's result.
 */
package com.selvovan.app.ui.gs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.RegionalInfo;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.model.ServiceAddress;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsAddAddressActivity extends BaseActivity {

	private ListView listView_homes;
	private List<Map<String, Object>> releaseList;
	private LinearLayout area_ll;
	private Button commit_order_btn;
	private ImageButton btnReturn;
	private ImageView search_imgView;
	private EditText add_address_et;
	private EditText add_name_et;
	private TextView add_area_tv;
	/**
	 * Request codes for the area picker (1) and the plot search (2); onActivityResult tells the
	 * two results apart by these codes.
	 */
	private static final int AreaCheck = 1;
	private static final int PlotSearch = 2;
	String area;
	/**
	 * Id of the picked region, sent inside RegionalInfo; null until the area screen returns.
	 */
	String regionalId;
	private String add_name;
	private String add_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_add_address);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		area_ll = (LinearLayout) findViewById(R.id.area_ll);
		add_area_tv = (TextView) findViewById(R.id.add_area_tv);
		search_imgView = (ImageView) findViewById(R.id.search_imgView);
		listView_homes = (ListView) findViewById(R.id.listView_homes);
		add_name_et = (EditText) findViewById(R.id.add_name_et);
		add_address_et = (EditText) findViewById(R.id.add_address_et);
		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);
	}

	@Override
	protected void initView() {
		tvTitle.setText("添加服务地址");
		btnReturn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		area_ll.setOnClickListener(this);
		commit_order_btn.setOnClickListener(this);
		search_imgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		case R.id.area_ll:
			intent.setClass(GsAddAddressActivity.this, AreasActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, AreaCheck);
			break;
		case R.id.search_imgView:
			intent.setClass(GsAddAddressActivity.this,
					SearchPlotActivity.class);
			intent.putExtra("type", 2);
			// The typed plot name is the search text.
			add_name = add_name_et.getText().toString();
			intent.putExtra("add_name", add_name);
			startActivityForResult(intent, PlotSearch);
			break;
		case R.id.commit_order_btn:
			// Validation runs before the login lookup. A missing login still submits, with a null
			// user id.
			if (validateData()) {
				// 未登录时 id 为 null
				RegisteredUser registeredUser = InitApplication.mSpUtil
						.getRegisteredUser();
				if (registeredUser == null) {
					registeredUser = new RegisteredUser();
				}
				String id = registeredUser.getId();
				showProgressDialog(this, id);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... params) {
		int action = (Integer) params[0];
		switch (action) {
		case 5:
			// The dialog is closed before the result is checked, whatever the outcome.
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) params[1];
				String result = map.get("result").toString();
				// "-1" means the server could not be reached, "0" means success and any other
				// value shows a failure toast.
				if (!result.equals("-1")) {
					if (result.equals("0")) {
						// The new address id comes from the server result map and must be present
						// when the result is "0".
						String addressId = map.get("addressId").toString();
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putString("add_name", add_name);
						mBundle.putString("add_address", add_address);
						mBundle.putString("addressId", addressId);
						intent.setClass(GsAddAddressActivity.this,
								GsServiceAddressActivity.class);
						intent.putExtras(mBundle);
						// The bundle goes back to the activity that started this screen for a
						// result, together with RESULT_OK.
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "验证码有误",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "连接服务器失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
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
		// Reads all three inputs into fields for later use and checks them in order: area, then
		// name, then detail address. Only the first empty field gets a toast.
		area = add_area_tv.getText().toString();
		add_name = add_name_et.getText().toString();
		add_address = add_address_et.getText().toString();
		if (TextUtils.isEmpty(area)) {
			Toast.makeText(getApplicationContext(), "请选择区域",
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(add_name)) {
			Toast.makeText(getApplicationContext(), "请输入小区名",
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(add_address)) {
			Toast.makeText(getApplicationContext(), "请输入详细地址",
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	@SuppressWarnings("deprecation")
	public void showProgressDialog(Context mContext, String id) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		ServiceAddress serviceAddress = new ServiceAddress();
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		serviceAddress.setRegisteredUserId(id);
		serviceAddress.setCellName(add_name);
		serviceAddress.setDetailAddress(add_address);
		RegionalInfo regionalInfo = new RegionalInfo();
		regionalInfo.setId(regionalId);
		serviceAddress.setRegionalInfo(regionalInfo);
		paramsMap.put("serviceAddress", serviceAddress);
		// Action code 5 is the code refresh matches when the result arrives.
		Task mTask = new Task(5, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AreaCheck && resultCode == Activity.RESULT_OK) {
			// Only a non-null result updates the area. The shown name and regionalId come from the
			// same extras.
			if (data != null) {
				String regionalName = data.getExtras().getString("regionalName");
				add_area_tv.setText(regionalName);
				regionalId = data.getExtras().getString("regionalId");
			}
		} else if (requestCode == PlotSearch && resultCode == Activity.RESULT_OK && data != null) {
			// The plot search returns the picked name under the key "regionalName", which replaces
			// the typed cell name.
			add_name_et.setText(data.getExtras().getString("regionalName"));
		}
	}
}
