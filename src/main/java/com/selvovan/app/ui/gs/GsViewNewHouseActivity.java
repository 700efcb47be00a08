/*
 * Collects a booking for new-house cleaning and submits it as an order. onCreate binds the views,
 * then initView reads the service id, name, link and price text from the launching Intent and
 * takes the registered user id. onClick routes taps: the address and individual-needs screens
 * report back through onActivityResult into shared fields, and the time row writes straight into
 * show_date_tv. Submitting runs validateData, then showProgressDialog queues Task 8 on
 * MainService, and refresh handles action 8 by closing the dialog, clearing the submit lock and
 * opening the order status screen on success.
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

/**
 * 家政服务_全新房保洁详细
 */
public class GsViewNewHouseActivity extends BaseActivity {
	/**
	 * DATE_DIALOG_ID is the id that onCreateDialog matches, and SHOW_DATAPICK is the message code
	 * that dateandtimeHandler turns into showDialog.
	 */
	private static final int DATE_DIALOG_ID = 1;// 时间对话框
	private static final int SHOW_DATAPICK = 0;// 时间对话框
	private LinearLayout time_ll, address_ll;
	private EditText house_square_et;
	private TextView show_date_tv, show_address_tv, individual_needs_tv,reserve_hint_TV; // 服务时间
	private Button commit_order_btn;// 提交订单按钮
	private ImageButton btnReturn;// 标题栏返回按钮
	private String show_date, show_address, house_square; // 时间
	private int mYear, mMonth, mDay;
	private String serviceName, priceDescription;
	private int flag;
	/**
	 * addressId comes from the address screen and individual_needs from the needs screen. id is
	 * the registered user id, and onClick treats a null id as not logged in.
	 */
	String addressId, cellName, detailAddress, individual_needs, id, urllink;

	private String serviceId;

	/**
	 * These are request codes for startActivityForResult, matched in onActivityResult: Need (4)
	 * for the needs screen and State (2) for the address screen.
	 */
	private static final int Need = 4;
	private static final int State = 2;
	/**
	 * This guards against double submission. onClick clears it before validating, and it is set
	 * back when validation fails or when refresh handles action 8.
	 */
	private boolean loadingFlag = true;// 提交订单状态

	/**
	 * DatePicker months are 0-based, so mMonth keeps that form and updateDateDisplay adds 1 for
	 * display.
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

	/***
	 * 启用handler调用时间选择Dialog
	 */
	Handler dateandtimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// showDialog(DATE_DIALOG_ID) leads to onCreateDialog, which builds the date picker
			// from mYear, mMonth and mDay.
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_view_new_home_wasteland);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);// 标题栏返回按钮
		reserve_hint_TV = (TextView) findViewById(R.id.reserve_hint_TV);
		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);// 提交订单按钮
		show_date_tv = (TextView) findViewById(R.id.show_date_tv); // 服务时间
		time_ll = (LinearLayout) findViewById(R.id.time_ll);// 时间容器
		address_ll = (LinearLayout) findViewById(R.id.address_ll);// 地址容器
		individual_needs_tv = (TextView) findViewById(R.id.individual_needs_tv);// 个性化需求容器
		house_square_et = (EditText) findViewById(R.id.house_square_et);// 房屋平米数
		show_address_tv = (TextView) findViewById(R.id.show_address_tv);// 显示服务地址
	}

	@Override
	protected void initView() {
		//初始化时从上一页获得数据
		serviceId = getIntent().getStringExtra("id");//serviceId 家政的id
		serviceName = getIntent().getStringExtra("serviceName");
		urllink = getIntent().getStringExtra("urllink");
		priceDescription = getIntent().getStringExtra("priceDescription");
		
		tvTitle.setText(serviceName);
		reserve_hint_TV.setText(priceDescription);
		btnReturn.setVisibility(View.VISIBLE);

		// The flag decides the back behaviour in onClick, and it defaults to 0 when the extra is
		// absent.
		flag = getIntent().getIntExtra("flag", 0);

		RegisteredUser u = InitApplication.mSpUtil.getRegisteredUser();// 得到用户信息
		if (u == null) {
			u = new RegisteredUser();
		}
		id = u.getId();//注册用户id

	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		commit_order_btn.setOnClickListener(this);
		time_ll.setOnClickListener(this);
		address_ll.setOnClickListener(this);
		individual_needs_tv.setOnClickListener(this);
		reserve_hint_TV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			// Flag 2 opens the full-service list before closing. Every flag value ends in
			// finish().
			flag = getIntent().getIntExtra("flag", 0);
			if (flag == 1) {
				GsViewNewHouseActivity.this.finish();
			} else if (flag == 2) {
				in.setClass(GsViewNewHouseActivity.this,
						GsViewFullServiceActivity.class);
				startActivity(in);
			}
			GsViewNewHouseActivity.this.finish();
			break;
		case R.id.address_ll:
			if (id != null) {
				in.setClass(GsViewNewHouseActivity.this,
						GsServiceAddressActivity.class);
				// Flag 2 is passed to the address screen, and its result returns under request
				// code State.
				in.putExtra("flag", 2);
				startActivityForResult(in, State);
			} else {
				CustomAlertDialogToast.CustomAlertDialog(
						GsViewNewHouseActivity.this, "请先登录");
			}

			break;
		case R.id.time_ll:
			// The shared picker writes its text into show_date_tv, which validateData later reads
			// as show_date.
			publicTimeSet.showDateTimePickerDialog(GsViewNewHouseActivity.this,
					show_date_tv);
			break;
		case R.id.commit_order_btn:
			if (id != null) {
				// Only one submission runs at a time. While loadingFlag is false, further taps
				// only show a wait toast.
				if (loadingFlag) {
					loadingFlag = false;

					if (validateData()) {
						showProgressDialog(GsViewNewHouseActivity.this, 1);
					} else {
						loadingFlag = true;// 一旦错误就变回未提交状态。
					}
				} else {
					Toast.makeText(getApplicationContext(), "订单正在提交,请稍后再点击!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				CustomAlertDialogToast.CustomAlertDialog(
						GsViewNewHouseActivity.this, "请先登录");
			}

			break;
		case R.id.reserve_hint_TV:
			in.setClass(GsViewNewHouseActivity.this, NotOpenActivity.class);
			in.putExtra("urllink", urllink);
			startActivity(in);
			break;
		case R.id.individual_needs_tv:
			if (id != null) {
				in.setClass(GsViewNewHouseActivity.this,
						GsIndividualNeedsActivity.class);
				in.putExtra("id", id);
				in.putExtra("serviceId", serviceId);
				startActivityForResult(in, Need);
			} else {
				CustomAlertDialogToast.CustomAlertDialog(
						GsViewNewHouseActivity.this, "请先登录");
			}
			break;
		}
		
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the action code. For 8, param[1] is a map whose "result" is "-1" when the
		// server could not be reached, "0" on success, and anything else on failure.
		int action = (Integer) param[0];
		switch (action) {
		case 8:// 提交订单
			mDialog.dismiss();
			loadingFlag = true;// 订单提交完成
			if (ConstantsUtil.NetworkStatus) {
				Map<String, Object> resultMap = (Map<String, Object>) param[1];
				String result = resultMap.get("result").toString();
				if (result.equals("-1")) {
					Toast.makeText(getApplicationContext(), "连接服务器失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				} else {
					// "id" is read for every result except "-1", before the success check.
					String orderId = resultMap.get("id").toString();//订单号
					if (result.equals("0")) {
						Intent in = new Intent();
						in.setClass(GsViewNewHouseActivity.this,
								OrderStatusCommitActivity.class);
						in.putExtra("serviceName", serviceName);//服务名称
						// show_date and show_address were captured by validateData, so they match
						// what was submitted.
						in.putExtra("serviceTime", show_date);//服务时间
						in.putExtra("serviceAddress", show_address);//服务地址
						in.putExtra("orderId", orderId);//订单id
						startActivity(in);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "订单提交失败！",
								Toast.LENGTH_SHORT).show();
					}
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
		// The current texts are copied into fields that showProgressDialog and refresh reuse. The
		// checks run in order and stop at the first failure with a toast.
		show_date = show_date_tv.getText().toString();
		show_address = show_address_tv.getText().toString();
		house_square = house_square_et.getText().toString();
		if (TextUtils.isEmpty(show_date)) {
			Toast.makeText(GsViewNewHouseActivity.this.getApplication(),
					"请选择服务时间", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(show_address)) {
			Toast.makeText(GsViewNewHouseActivity.this.getApplication(),
					"请选择服务地址", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(house_square)) {
			Toast.makeText(GsViewNewHouseActivity.this.getApplication(),
					"请填写房屋平米数", Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtils.stringToInt(house_square)>10000) {
			Toast.makeText(GsViewNewHouseActivity.this.getApplication(),
					"平米数过大，建议和客服联系！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 获得系统时间
	 * */
	private void setDateTime() {
		// Calendar.MONTH is 0-based, matching what DatePickerDialog expects.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 更新时间
	 * */
	private void updateDateDisplay() {
		// Month and day are zero-padded: mMonth 2 and mDay 5 give a text ending "-03-05".
		show_date_tv.setText(new StringBuilder()
				.append(mYear)
				.append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only DATE_DIALOG_ID builds a dialog, and any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(GsViewNewHouseActivity.this,
					mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/********
	 * 显示加载条详情
	 * 
	 * @param context上下文类
	 * @param type加载的类型
	 */
	public void showProgressDialog(Context context, int type) {
		// mDialog is the field that refresh dismisses when the order response arrives.
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);

		OrderInfo orderInfo = new OrderInfo();
		switch (type) {
		case 1:
			HashMap<String, Object> params = new HashMap<String, Object>();
			orderInfo.setRegisteredUserId(id);//注册用户id

			// 服务类别
			ServiceCategory category = new ServiceCategory();
			category.setId(serviceId);//serviceId 家政的id
			orderInfo.setServiceCategory(category);

			// 提交订单时的地址
			ServiceAddress serviceAddress = new ServiceAddress();
			// Only the address id is sent. addressId stays null until the address screen returns a
			// result.
			serviceAddress.setId(addressId);
			orderInfo.setServiceAddress(serviceAddress);

			// 选择的服务时间
			orderInfo.setServiceDate(show_date + ":00");
			// 用户个性化需求
			orderInfo.setOtherNeed(individual_needs);
			// 房屋平米数
			orderInfo.setHouseSize(StringUtils.stringToDouble(house_square));
			// The order carries the user id, the category id, the address id, the date text with
			// ":00" appended, the needs text and the area as a double.
			params.put("orderInfo", orderInfo);
			params.put("serviceType", 2);// 订单类型
			// Task code 8 is the same action code that refresh handles for the reply.
			Task mTask = new Task(8, params);
			MainService.newTask(mTask);
			break;
		}
	}

	/**
	 * 接收startActivityForResult返回数据的执行函数
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 返回是从需求界面
		if (requestCode == Need && resultCode == RESULT_OK) {

			// data is read only when the result is RESULT_OK.
			Bundle bundle = data.getExtras();
			individual_needs = bundle.getString("content");

			individual_needs_tv.setText(individual_needs);
		}
		// 地址选择界面
		if (requestCode == State && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			cellName = bundle.getString("cellName");
			detailAddress = bundle.getString("detailAddress");
			addressId = bundle.getString("addressId");

			// 选择编辑小区不同将导致地址显示不同
			if (cellName == null || cellName.equals("")
					|| cellName.equals("null")) {
				// A cellName that is null, empty or the text "null" shows detailAddress alone;
				// otherwise the two are joined, so "Park" and "12" give "Park12".
				show_address = detailAddress;
			} else {
				show_address = cellName + detailAddress;
			}
			show_address_tv.setText(show_address);
		}
	}
}
