/*
 * Collects a cleaning order that includes a room count, then submits it. Service details come in
 * through the launching intent and the user id comes from the stored RegisteredUser. A null id
 * blocks the address, needs and submit actions. The service time is set by a picker that writes
 * into show_date_tv. The address and personal needs come back from child screens through
 * onActivityResult under the request codes State and Need. Submitting checks loadingFlag and
 * validateData, then showProgressDialog queues Task 8 with an OrderInfo. refresh(8) releases the
 * flag and, when the result is "0", opens the order status screen.
 */
package com.selvovan.app.ui.gs;

import android.annotation.SuppressLint;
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
import com.selvovan.app.utils.StringUtils;
import com.selvovan.app.utils.publicTimeSet;
import com.selvovan.app.widget.CustomAlertDialogToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/*
 * 清洁服务(选房间数)
 * 
 * 
 */
public class CleanNumberActivity extends BaseActivity {

	private ImageButton btnReturn;
	private LinearLayout time_ll, address_ll;
	private TextView show_date_tv, show_address_tv, individual_needs_tv,reserve_hint_TV;
	private EditText clean_num_et;
	private Button commit_order_btn;

	private String serviceId, serviceName, show_date, show_address,priceDescription;

	/**
	 * The address and needs fields stay null until their child screens return RESULT_OK, so an
	 * order sent without them carries null values.
	 */
	String individual_needs, addressId, id, cellName, detailAddress,urllink;

	/**
	 * Launch mode from the "flag" extra, which decides where the back button leads.
	 */
	private int flag;

	/**
	 * Need and State are request codes for startActivityForResult that onActivityResult matches
	 * against.
	 */
	private static final int Need = 2;
	private static final int State = 4;
	/**
	 * SHOW_DATAPICK is the message code dateandtimeHandler reacts to, and DATE_DIALOG_ID is the
	 * dialog id onCreateDialog answers.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;

	/**
	 * mMonth is zero-based as in Calendar, and updateDateDisplay adds 1 when showing it.
	 */
	private int mYear, mMonth, mDay;

	/**
	 * This stays false from the moment a valid submit starts until refresh(8) arrives, so repeated
	 * taps only show a toast and no second Task is queued.
	 */
	private boolean loadingFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_view_clean_number);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		reserve_hint_TV=(TextView) findViewById(R.id.reserve_hint_TV);
		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);

		time_ll = (LinearLayout) findViewById(R.id.time_ll);
		show_date_tv = (TextView) findViewById(R.id.show_date_tv);

		address_ll = (LinearLayout) findViewById(R.id.address_ll);
		show_address_tv = (TextView) findViewById(R.id.show_address_tv);

		individual_needs_tv = (TextView) findViewById(R.id.individual_needs_tv);
		clean_num_et = (EditText) findViewById(R.id.clean_num_et);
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

		// A blank user stands in when none is stored, so getId can be called without a null check.
		// The click handlers treat a null id as not logged in.
		RegisteredUser us = InitApplication.mSpUtil.getRegisteredUser();
		if (us == null) {
			us = new RegisteredUser();
		}

		id = us.getId();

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

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			flag = getIntent().getIntExtra("flag", 0);
			// Every path ends in finish(). Flag 2 first opens the full-service screen so the user
			// goes back to it.
			if (flag == 1) {
				finish();
			} else if (flag == 2) {
				intent.setClass(this, GsViewFullServiceActivity.class);
				startActivity(intent);
			}
			finish();
			break;

		case R.id.address_ll:
			if (id != null) {
				intent.setClass(this, GsServiceAddressActivity.class);
				intent.putExtra("flag", 2);
				// The address screen answers with cellName, detailAddress and addressId, which
				// onActivityResult reads under request code State.
				startActivityForResult(intent, State);
			} else {
				CustomAlertDialogToast.CustomAlertDialog(this, "请先登录");
			}
			break;
			
		case R.id.reserve_hint_TV:
			intent.setClass(this, NotOpenActivity.class);
			intent.putExtra("urllink", urllink);
			startActivity(intent);
			break;
			
		case R.id.time_ll: // 服务时间

			// The picker writes its chosen value straight into show_date_tv, and validateData
			// later reads it from there.
			publicTimeSet.showDateTimePickerDialog(this, show_date_tv);
			break;
		case R.id.commit_order_btn: // 提交订单

			if (id != null) {
				if (loadingFlag) {
					// The flag is cleared before validation so that a second tap during submission
					// is refused. If validation fails it is reset at once and the user can try
					// again.
					loadingFlag = false;

					if (validateData()) {
						showProgressDialog(this, 1);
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
		case R.id.individual_needs_tv: // 个人需求
			if (id != null) {
				intent.setClass(this, GsIndividualNeedsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("serviceId", serviceId);
				startActivityForResult(intent, Need);
			} else {
				CustomAlertDialogToast.CustomAlertDialog(this, "请先登录");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		switch (type) {
		case 8:

			// The dialog and loadingFlag are reset before any result check, so every outcome,
			// including a network failure, allows a new submit.
			mDialog.dismiss();
			loadingFlag = true;
			if (ConstantsUtil.NetworkStatus) {
				Map<String, Object> map = (Map<String, Object>) param[1];
				String result = map.get("result").toString();

				// "-1" means the server could not be reached. Any other result is expected to
				// carry an "id" entry, which is read before the success check. Only "0" counts as
				// success, and other codes show the failure toast.
				if (!result.equals("-1")) {
					String orderId = map.get("id").toString();
					if (result.equals("0")) {
						Intent intent = new Intent();
						intent.setClass(this, OrderStatusCommitActivity.class);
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

	/**
	 * Also copies the current text into show_date and show_address, which refresh passes on to the
	 * status screen. The date is checked first, so only one toast appears even when both fields
	 * are empty.
	 */
	protected boolean validateData() {
		boolean flag = true;
		show_date = show_date_tv.getText().toString();
		show_address = show_address_tv.getText().toString();

		if (TextUtils.isEmpty(show_date)) {
			flag = false;
			Toast.makeText(getApplication(), "请选择服务时间", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(show_address)) {
			flag = false;
			Toast.makeText(getApplication(), "请选择服务地址", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/**
	 * Loads today's date into mYear, mMonth and mDay, which onCreateDialog uses as the picker's
	 * starting values.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private void updateDateDisplay() {
		// Pads the month and day to two digits. For example, mYear 2016, mMonth 2 and mDay 5
		// display as "2016-03-05".
		show_date_tv.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// The dialog opens on mYear, mMonth and mDay, so those should be set first, for
			// example by setDateTime.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	@SuppressLint("HandlerLeak")
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	public void showProgressDialog(Context mContext, int type) {
		// The dialog is cancelable, so the user can dismiss it. loadingFlag is still reset only
		// when refresh(8) arrives.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		OrderInfo orderInfo = new OrderInfo();
		switch (type) {
		case 1:
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			orderInfo.setRegisteredUserId(id);
			ServiceCategory serviceCategory = new ServiceCategory();
			serviceCategory.setId(serviceId);
			orderInfo.setServiceCategory(serviceCategory);
			ServiceAddress serviceAddress = new ServiceAddress();
			serviceAddress.setId(addressId);
			orderInfo.setServiceAddress(serviceAddress);
			// Appends ":00" to the time text the picker produced, as a seconds field.
			orderInfo.setServiceDate(show_date + ":00");
			orderInfo.setOtherNeed(individual_needs);
			String num = clean_num_et.getText().toString();
			// The room count is parsed from free text with StringUtils.stringToInt.
			orderInfo.setRoomNumber(StringUtils.stringToInt(num));
			paramsMap.put("orderInfo", orderInfo);
			paramsMap.put("serviceType", 6);
			// The refresh case 8 above handles the reply to this task code.
			Task mTask = new Task(8, paramsMap);
			MainService.newTask(mTask);
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == State && resultCode == RESULT_OK) {
			cellName = data.getExtras().getString("cellName");
			detailAddress = data.getExtras().getString("detailAddress");
			addressId = data.getExtras().getString("addressId");
			// A cell name that is null, empty or the literal text "null" is dropped. Otherwise it
			// is joined to the detail address with no separator, so "A" and "B" become "AB".
			if (cellName == null || cellName.equals("")
					|| cellName.equals("null")) {
				show_address = detailAddress;
			} else {
				show_address = cellName + detailAddress;
			}
			show_address_tv.setText(show_address);
		} else if (requestCode == Need && resultCode == RESULT_OK) {
			// Holds the text returned by the needs screen, which showProgressDialog sends as
			// otherNeed.
			individual_needs = data.getExtras().getString("content");
			individual_needs_tv.setText(individual_needs);
		}
	}
}
