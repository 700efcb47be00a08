/*
 * Collects a service time, a service address, optional extra needs and a service length typed as
 * text, then submits them as an order through background task 8 with serviceType 7. The user id is
 * read once in initView, and a null id blocks the address, needs and submit actions. The address
 * and needs screens return their data to onActivityResult, keyed by the request codes State and
 * Need. A submit runs onClick, then validateData, then showProgressDialog(this, 1), which queues
 * the task; refresh later receives action 8, dismisses the dialog and re-enables submitting.
 */
package com.selvovan.app.ui.gs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.OrderInfo;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.model.ServiceAddress;
import com.selvovan.app.model.ServiceCategory;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.ui.NotOpenActivity;
import com.selvovan.app.ui.order.OrderStatusCommitActivity;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.utils.publicTimeSet;
import com.selvovan.app.widget.CustomAlertDialogToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CleanTimeRangeActivity extends BaseActivity {

	private ImageButton btnReturn;
	private TextView reserve_hint_TV;
	private Button commit_order_btn;
	private TextView show_date_tv;
	private LinearLayout time_ll;
	private String show_date;
	private String serviceId;
	private String serviceName;
	String urllink;
	private String priceDescription;
	private LinearLayout address_ll;
	private TextView show_address_tv;
	private String show_address;
	private TextView individual_needs_tv;
	private EditText clean_time_range_et;
	/**
	 * User id taken from the stored registered user, or null when none is stored.
	 */
	String id;
	/**
	 * Launch mode read from the intent extra "flag" (default 0); it decides where the return
	 * button goes.
	 */
	private int flag;

	/**
	 * addressId, cellName and detailAddress are filled only by the address screen's result.
	 */
	String addressId;
	String cellName;
	String detailAddress;
	/**
	 * Free text from the needs screen; null until that screen returns RESULT_OK, and sent as-is
	 * with the order.
	 */
	String individual_needs;
	/**
	 * Request codes for startActivityForResult: 2 for the needs screen and 4 for the address
	 * screen.
	 */
	private static final int Need = 2;
	private static final int State = 4;

	private boolean loadingFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_view_clean_time_range);
		findViewById();

		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		reserve_hint_TV = (TextView) findViewById(R.id.reserve_hint_TV);
		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);
		time_ll=(LinearLayout) findViewById(R.id.time_ll);
		show_date_tv=(TextView) findViewById(R.id.show_date_tv);
		address_ll=(LinearLayout) findViewById(R.id.address_ll);
		show_address_tv=(TextView) findViewById(R.id.show_address_tv);
		individual_needs_tv = (TextView) findViewById(R.id.individual_needs_tv);
		clean_time_range_et = (EditText) findViewById(R.id.clean_time_range_et);
	}

	@Override
	protected void initView() {
		serviceId = getIntent().getStringExtra("id");
		serviceName = getIntent().getStringExtra("serviceName");
		urllink=getIntent().getStringExtra("urllink");
		priceDescription=getIntent().getStringExtra("priceDescription");
		tvTitle.setText(serviceName);
		reserve_hint_TV.setText(priceDescription);
		btnReturn.setVisibility(View.VISIBLE);
		flag = getIntent().getIntExtra("flag", 0);
		// 未登录时 id 为 null
		RegisteredUser registeredUser = InitApplication.mSpUtil
				.getRegisteredUser();
		if (registeredUser == null) {
			registeredUser = new RegisteredUser();
		}
		id = registeredUser.getId();
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		time_ll.setOnClickListener(this);
		address_ll.setOnClickListener(this);
		individual_needs_tv.setOnClickListener(this);
		commit_order_btn.setOnClickListener(this);
		reserve_hint_TV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			// Flag 1 only finishes. Flag 2 opens GsViewFullServiceActivity first and then
			// finishes. Any other value just finishes.
			flag = getIntent().getIntExtra("flag", 0);
			if (flag == 1) {
				finish();
			} else if (flag == 2) {
				intent.setClass(CleanTimeRangeActivity.this,
						GsViewFullServiceActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.address_ll:// 服务地址
			if (id != null) {
				intent.setClass(CleanTimeRangeActivity.this,
						GsServiceAddressActivity.class);
				// Flag 2 is passed on so the address screen can tell who opened it.
				intent.putExtra("flag", 2);
				startActivityForResult(intent, State);
			} else {
				CustomAlertDialogToast.CustomAlertDialog(CleanTimeRangeActivity.this,
						"请先登录");
			}
			break;
		case R.id.reserve_hint_TV:
			// Tapping the price hint opens NotOpenActivity with the urllink received in the
			// launching intent.
			intent.setClass(CleanTimeRangeActivity.this, NotOpenActivity.class);
			intent.putExtra("urllink", urllink);
			startActivity(intent);
			break;
		case R.id.time_ll:
			// The picker writes its result into show_date_tv, and validateData reads the time from
			// that view.
			publicTimeSet.showDateTimePickerDialog(CleanTimeRangeActivity.this, show_date_tv);
			break;
		case R.id.commit_order_btn:
			if (id != null) {
				// loadingFlag blocks a second submit while one is pending. It is set back to true
				// when validation fails and when a task 8 result arrives.
				if (loadingFlag) {
					loadingFlag = false;
					if (validateData()) {
						this.showProgressDialog(this, 1);
					} else {
						loadingFlag = true;
					}
				} else {
					Toast.makeText(getApplicationContext(), "订单正在提交,请稍后再点击!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请先登录！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.individual_needs_tv:
			if (id != null) {
				intent.setClass(CleanTimeRangeActivity.this,
						GsIndividualNeedsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("serviceId", serviceId);
				startActivityForResult(intent, Need);
			} else {
				CustomAlertDialogToast.CustomAlertDialog(CleanTimeRangeActivity.this,
						"请先登录");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... params) {
		// params[0] is the action code, and for action 8 params[1] is the result map.
		int action = (Integer) params[0];
		switch (action) {
		case 8:
			// The dialog is dismissed and loadingFlag is reset before the result is checked, so a
			// retry is possible after any outcome.
			mDialog.dismiss();
			loadingFlag = true;
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) params[1];
				String result = map.get("result").toString();
				// A result of "-1" means the server could not be reached. Any other result reads
				// the "id" key before checking for "0", so the map must hold "id" or toString
				// fails on null.
				if (!result.equals("-1")) {
					String orderId = map.get("id").toString();
					// Only "0" counts as success. It opens OrderStatusCommitActivity with the time
					// and address captured in validateData and closes this screen.
					if (result.equals("0")) {
						Intent intent = new Intent();
						intent.setClass(CleanTimeRangeActivity.this,
								OrderStatusCommitActivity.class);
						intent.putExtra("serviceName", serviceName);
						intent.putExtra("serviceTime", show_date);
						intent.putExtra("serviceAddress", show_address);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "订单提交失败！",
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
		// Copies the shown texts into show_date and show_address; showProgressDialog and refresh
		// use these copies later. The time is checked before the address, so only the first empty
		// field gets a toast.
		show_date = show_date_tv.getText().toString();
		show_address = show_address_tv.getText().toString();
		if (TextUtils.isEmpty(show_date)) {
			Toast.makeText(getApplication(), "请选择服务时间", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (TextUtils.isEmpty(show_address)) {
			Toast.makeText(getApplication(), "请选择服务地址", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else {
			return true;
		}
	}

	private int mYear;
	private int mMonth;
	private int mDay;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;
	/**
	 * On a SHOW_DATAPICK (0) message it shows the dialog with id DATE_DIALOG_ID, which
	 * onCreateDialog builds.
	 */
	Handler dateandtimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	/**
	 * Seeds mYear, mMonth and mDay with today's values from the default Calendar.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	/**
	 * 更新日期显示
	 */
	private void updateDateDisplay() {
		// Pads month and day to two digits. For example, month index 2 becomes "03" and day 7
		// becomes "07", while day 15 stays "15".
		show_date_tv.setText(new StringBuilder().append(mYear).append("-")
				// Month is 0 based so add 1
				.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append(mDay < 10 ? "0" + mDay : mDay));
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// Opens the picker on the stored year, month and day, and reports the chosen values to
			// mDateSetListener.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	/**
	 * index picks the request to send; only 1 builds and queues a task, and any other value just
	 * shows the loading dialog.
	 */
	public void showProgressDialog(Context mContext, int index) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		final OrderInfo orderInfo = new OrderInfo();

		switch (index) {
		case 1:
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			// Builds the order from the user id, serviceId from the intent and the addressId
			// returned by the address screen.
			orderInfo.setRegisteredUserId(id);
			ServiceCategory serviceCategory = new ServiceCategory();
			serviceCategory.setId(serviceId);
			orderInfo.setServiceCategory(serviceCategory);
			ServiceAddress serviceAddress = new ServiceAddress();
			serviceAddress.setId(addressId);
			orderInfo.setServiceAddress(serviceAddress);
			// Sends the validated time text with ":00" appended.
			orderInfo.setServiceDate(show_date + ":00");
			orderInfo.setOtherNeed(individual_needs);
			// validateData does not check the length text, so an empty field is sent as an empty
			// string.
			String num=clean_time_range_et.getText().toString();
			orderInfo.setServiceLength(num);
			paramsMap.put("orderInfo", orderInfo);
			paramsMap.put("serviceType", 7);
			// Action code 8 is the same code that refresh matches when the result arrives.
			Task mTask = new Task(8, paramsMap);
			MainService.newTask(mTask);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Assumes data and its extras are present on RESULT_OK. When cellName is non-empty and not
		// the literal "null", the two parts are joined with no separator, so "A" and "B12" give
		// "AB12". Otherwise only detailAddress is shown.
		if (requestCode == State && resultCode == Activity.RESULT_OK) {
			cellName = data.getExtras().getString("cellName");
			detailAddress = data.getExtras().getString("detailAddress");
			addressId = data.getExtras().getString("addressId");
			if (cellName != null && !cellName.equals("")
					&& !cellName.equals("null")) {
				show_address = cellName + detailAddress;
			} else {
				show_address = detailAddress;
			}
			show_address_tv.setText(show_address);
		} else if (requestCode == Need && resultCode == Activity.RESULT_OK) {
			// The returned "content" replaces the needs text view and is stored for the next
			// submit.
			individual_needs = data.getExtras().getString("content");
			individual_needs_tv.setText(individual_needs);
		}
	}
}
