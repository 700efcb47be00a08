/*
 * Drives a payment through two server round trips around the payment app. Pressing pay submits
 * task 14, and a "0" result stores payId and sends a PayReq. The payment result comes back as an
 * ACTION_WXPAYSUCCESS broadcast, and code 0 submits task 15 with that payId. A "0" result for task
 * 15 closes the screen with RESULT_OK, after first telling the order list to reload when an order
 * was paid.
 */
package com.selvovan.app.ui.gs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付或充值: paymentOrRechargeType 1 支付订单 (orderId), 2 充值会员 (configName, chargeMoney, giveMoney)
 */
public class PaymentOrRechargeActivity extends BaseActivity {

	/**
	 * The same id is given to createWXAPI and to every PayReq, so the two always agree.
	 */
	private static final String APP_ID = "YOUR_WX_APP_ID";

	private TextView pay_name_tv, pay_detail_tv;
	private Button pay_btn;
	private IWXAPI api;
	private int paymentOrRechargeType;
	private String orderId, configName, chargeMoney, giveMoney;
	private String payId; // 本次支付单号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_or_recharge);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		pay_name_tv = (TextView) findViewById(R.id.pay_name_tv);
		pay_detail_tv = (TextView) findViewById(R.id.pay_detail_tv);
		pay_btn = (Button) findViewById(R.id.pay_btn);
	}

	@Override
	protected void initView() {
		// Registered here and released by BaseActivity.onDestroy, so payment results only reach a
		// live screen.
		registerReceiver(new String[] { "ACTION_WXPAYSUCCESS" });
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		btnReturn.setVisibility(View.VISIBLE);
		// A missing extra defaults to 1, the order-payment path.
		paymentOrRechargeType = getIntent().getIntExtra("paymentOrRechargeType", 1);
		if (paymentOrRechargeType == 1) {
			tvTitle.setText("订单支付");
			orderId = getIntent().getStringExtra("orderId");
			pay_name_tv.setText("支付订单");
			pay_detail_tv.setText("订单号：" + orderId);
		} else {
			tvTitle.setText("会员充值");
			configName = getIntent().getStringExtra("configName");
			chargeMoney = getIntent().getStringExtra("chargeMoney");
			giveMoney = getIntent().getStringExtra("giveMoney");
			pay_name_tv.setText(configName);
			pay_detail_tv.setText("充" + chargeMoney + "元(赠送" + giveMoney + "元)");
		}
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		case R.id.pay_btn:
			showProgressPay(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		// 微信支付结果: 0 成功, -2 取消, 1 失败
		if (intent.getAction().equals("ACTION_WXPAYSUCCESS")) {
			// A missing payCode defaults to 1 and is reported as a failure.
			int payCode = intent.getIntExtra("payCode", 1);
			if (payCode == 0) {
				// Only success starts the confirmation task; after a cancel or a failure, pressing
				// pay again submits task 14 anew.
				showProgressPaid(this);
			} else if (payCode == -2) {
				Toast.makeText(getApplicationContext(), "支付取消", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		// Dismissed first so the loading box closes on every outcome, including the
		// network-failure return.
		mDialog.dismiss();
		if (!ConstantsUtil.NetworkStatus) {
			makeToast(getApplicationContext(), R.string.app_network);
			return;
		}
		// Tasks 14 and 15 both return a map; when the request fails, MainService substitutes
		// {result: "-1"}, which takes the else branches below.
		Map<String, Object> map = (Map<String, Object>) param[1];
		switch (type) {
		// 创建支付单, 发起微信支付
		case 14:
			if ("0".equals(map.get("result"))) {
				// Kept for task 15, which sends it back to confirm this payment.
				payId = (String) map.get("payId");
				PayReq req = new PayReq();
				req.appId = APP_ID;
				req.prepayId = (String) map.get("prepayId");
				if (!api.sendReq(req)) {
					Toast.makeText(getApplicationContext(), "支付未完成!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "创建支付订单失败!", Toast.LENGTH_SHORT).show();
			}
			break;
		// 支付完成
		case 15:
			if ("0".equals(map.get("result"))) {
				Toast.makeText(getApplicationContext(), "支付成功!", Toast.LENGTH_SHORT).show();
				if (paymentOrRechargeType == 1) {
					// 通知订单列表重新加载当前订单
					Intent intent = new Intent("ACTION_MSGCODE_ORDERID");
					intent.putExtra("msgCode", 3);
					sendBroadcast(intent);
				}
				// RESULT_OK lets the launching screen tell a finished payment from a plain return,
				// which leaves RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "支付确认失败!", Toast.LENGTH_SHORT).show();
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

	// 创建支付单
	public void showProgressPay(Context mContext) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// The type goes as an Integer, so it is sent as a JSON number.
		paramsMap.put("paymentOrRechargeType", paymentOrRechargeType);
		if (paymentOrRechargeType == 1) {
			paramsMap.put("orderId", orderId);
		} else {
			RegisteredUser user = InitApplication.mSpUtil.getRegisteredUser();
			// When no user is stored, the id is null, and null values are left out of the JSON
			// body.
			paramsMap.put("registeredUserId", user == null ? null : user.getId());
			paramsMap.put("configName", configName);
			paramsMap.put("chargeMoney", chargeMoney);
			paramsMap.put("giveMoney", giveMoney);
		}
		Task mTask = new Task(14, paramsMap);
		showProgressDialog(mContext, mTask);
	}

	// 通知服务器支付已完成
	public void showProgressPaid(Context mContext) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// payId holds whatever the last successful task 14 stored, and it stays null if none has
		// succeeded.
		paramsMap.put("payId", payId);
		Task mTask = new Task(15, paramsMap);
		showProgressDialog(mContext, mTask);
	}
}
