/*
 * Lets a signed-in user book this service. It reads the service id, name, link and price text from
 * the launching intent, then gathers a service time, an address and optional extra needs, and
 * submits an order as a background task. The address and the needs come back from child screens
 * through onActivityResult under the request codes State and Need, while publicTimeSet writes the
 * time straight into show_date_tv. Submitting runs validateData, then showProgressDialog queues
 * task 8, and refresh handles the reply, opening the order status screen on success. loadingFlag
 * blocks a second submit until the reply arrives or validation fails.
 */
package com.selvovan.app.ui.gs;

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

public class GsViewWestenShutters extends BaseActivity {
	/**
	 * Message code that dateandtimeHandler turns into showing the date dialog.
	 */
	private final static int SHOW_DATAPICK = 0;
	/**
	 * Dialog id that onCreateDialog maps to a DatePickerDialog.
	 */
	private final static int DATE_DIALOG_ID = 1;
	/**
	 * Request code for the extra-needs screen; onActivityResult reads its "content" extra.
	 */
	private final static int Need = 2;
	/**
	 * Request code for the address picker; its result fills the address fields and addressId.
	 */
	private final static int State = 4;
	private ImageButton btnReturn;
	private TextView reserve_hint_TV;
	private Button commit_order_btn;
	private TextView show_date_tv;
	private LinearLayout time_ll;
	private TextView show_address_tv;
	private LinearLayout address_ll;
	private TextView individual_needs_tv;
	/**
	 * Both are re-read from their text views by validateData just before submit, so the order and
	 * the status screen get what is on screen.
	 */
	private String show_address;
	private String show_date;
	/** 服务的ID */
	private String serviceId;
	private String serviceName;
	/** 服务对应的url */
	String urllink;
	/** 服务描述 */
	private String priceDescription;
	/**
	 * Launch mode from the "flag" extra, 0 when absent; it decides where the back button leads.
	 */
	private int flag;
	/**
	 * True when a submit may start; it is cleared while an order request is in flight and set
	 * again in refresh or when validation fails.
	 */
	private boolean loadingFlag = true;

	/**
	 * Date held for the date dialog; mMonth is zero-based, as Calendar and DatePicker give it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/** 注册用户标识 */
	String id;
	/** 选中的注册用户收货地址栏Id */
	String addressId;
	String cellName;
	String detailAddress;
	/** 个性化需求 */
	String individual_needs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_view_westen_shutters);
		// Views must be bound before initView, which writes into tvTitle and reserve_hint_TV.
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
		time_ll = (LinearLayout) findViewById(R.id.time_ll);
		show_date_tv = (TextView) findViewById(R.id.show_date_tv);
		address_ll = (LinearLayout) findViewById(R.id.address_ll);
		show_address_tv = (TextView) findViewById(R.id.show_address_tv);
		individual_needs_tv = (TextView) findViewById(R.id.individual_needs_tv);
	}

	@Override
	protected void initView() {
		serviceId = getIntent().getStringExtra("id");
		serviceName = getIntent().getStringExtra("serviceName");
		urllink = getIntent().getStringExtra("urllink");
		priceDescription = getIntent().getStringExtra("priceDescription");
		tvTitle.setText(serviceName);
		reserve_hint_TV.setText(priceDescription);
		btnReturn.setVisibility(View.VISIBLE);

		flag = getIntent().getIntExtra("flag", 0);
		RegisteredUser registeredUser = InitApplication.mSpUtil
				.getRegisteredUser();
		// Falls back to an empty user so getId can be called without a null check.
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
			// Re-reads the flag: 2 reopens the full service list before closing, and any other
			// value just closes.
			flag = getIntent().getIntExtra("flag", 0);
			if (flag == 1) {
				finish();
			} else if (flag == 2) {
				intent.setClass(GsViewWestenShutters.this,
						GsViewFullServiceActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.address_ll:
			if (id != null) {
				intent.setClass(GsViewWestenShutters.this,
						GsServiceAddressActivity.class);
				intent.putExtra("flag", 2);
				// The picked address arrives in onActivityResult under State.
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
		case R.id.time_ll:
			// The picker writes the chosen time straight into show_date_tv, which validateData
			// reads later.
			publicTimeSet.showDateTimePickerDialog(
					GsViewWestenShutters.this, show_date_tv);
			break;
		case R.id.commit_order_btn:
			if (id != null) {
				// The flag is cleared before validation so a quick double tap cannot queue two
				// orders; it is restored here if validation fails, otherwise in refresh when task
				// 8 answers.
				if (loadingFlag) {
					loadingFlag = false;
					if (validateData()) {
						// Mode 1 builds the order and queues it.
						showProgressDialog(GsViewWestenShutters.this, 1);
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
				intent.setClass(GsViewWestenShutters.this,
						GsIndividualNeedsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("serviceId", serviceId);
				// The entered text arrives in onActivityResult under Need.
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
		// param[0] is the task type; for type 8, param[1] is the reply map.
		int actionType = (Integer) param[0];
		switch (actionType) {
		case 8:
			// Closes the dialog opened by showProgressDialog and re-enables submit, whatever the
			// outcome.
			mDialog.dismiss();
			loadingFlag = true;
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) param[1];
				// 0：订单提交成功；-1：服务器错误
				String result = map.get("result").toString();
				// id：该条订单的标识ID
				// "-1" means a server error. Any other result reads the "id" entry, so the reply
				// must carry it even on failure; only "0" counts as success.
				if (!result.equals("-1")) {
					String orderId = map.get("id").toString();
					if (result.equals("0")) {
						Intent intent = new Intent();
						intent.setClass(GsViewWestenShutters.this,
								OrderStatusCommitActivity.class);
						intent.putExtra("serviceName", serviceName);
						// show_date and show_address hold the values validateData read at submit
						// time.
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
		boolean returnFlag = true;
		// Only the first missing field is reported: an empty date hides a missing address.
		show_date = show_date_tv.getText().toString();
		show_address = show_address_tv.getText().toString();
		if (TextUtils.isEmpty(show_date)) {
			returnFlag = false;
			Toast.makeText(getApplication(), "请选择服务时间", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(show_address)) {
			returnFlag = false;
			Toast.makeText(getApplication(), "请选择服务地址", Toast.LENGTH_SHORT)
					.show();
		}
		return returnFlag;
	}

	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private void updateDateDisplay() {
		// The month is stored zero-based, so 1 is added; month index 2 and day 5 print as -03-05.
		show_date_tv.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * Copies the picked date into the fields and redraws the date text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	/**
	 * On message SHOW_DATAPICK it shows the date dialog through the older showDialog mechanism.
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// Opens on the date held in mYear, mMonth and mDay.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	public void showProgressDialog(Context context, int flag) {
		// The loading dialog is kept in mDialog so refresh can dismiss it when the task answers.
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		OrderInfo orderInfo = new OrderInfo();
		switch (flag) {
		case 1:
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			orderInfo.setRegisteredUserId(id);
			ServiceCategory serviceCategory = new ServiceCategory();
			serviceCategory.setId(serviceId);
			orderInfo.setServiceCategory(serviceCategory);
			ServiceAddress serviceAddress = new ServiceAddress();
			serviceAddress.setId(addressId);
			orderInfo.setServiceAddress(serviceAddress);
			// Appends ":00" to the shown time text before sending.
			orderInfo.setServiceDate(show_date + ":00");
			orderInfo.setOtherNeed(individual_needs);
			paramsMap.put("orderInfo", orderInfo);
			paramsMap.put("serviceType", 3);
			// Task type 8 matches the case handled in refresh, where the reply lands.
			Task task = new Task(8, paramsMap);
			MainService.newTask(task);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;
		if (requestCode == State && resultCode == RESULT_OK) {
			bundle = data.getExtras();
			cellName = bundle.getString("cellName");
			detailAddress = bundle.getString("detailAddress");
			addressId = bundle.getString("addressId");
			// A missing, empty or literal "null" cell name is dropped so only the detail address
			// shows; otherwise both are joined with no separator.
			if (cellName != null && !cellName.equals("")
					&& !cellName.equals("null")) {
				show_address = cellName + detailAddress;
			} else {
				show_address = detailAddress;
			}
			show_address_tv.setText(show_address);
		} else if (requestCode == Need && resultCode == RESULT_OK) {
			bundle = data.getExtras();
			// Shown as entered and sent as the order's other need.
			individual_needs = bundle.getString("content");
			individual_needs_tv.setText(individual_needs);
		}
	}
}
