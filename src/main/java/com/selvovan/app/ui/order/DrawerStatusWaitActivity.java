/*
 * Files a complaint against an order. The order id and aunt id from the starting intent, plus the
 * trimmed text, go to the server as task 13. On success the screen broadcasts
 * ACTION_MSGCODE_ORDERID with msgCode 2, returns RESULT_OK and closes. On failure it shows a toast
 * and stays open, so the user can submit again.
 */
package com.selvovan.app.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.logic.Task;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 投诉
 */
public class DrawerStatusWaitActivity extends BaseActivity {

	private EditText complaint_et;
	private Button submit_btn;
	/**
	 * Both ids are read once in initView from the intent extras. If the caller left one out, it is
	 * null and is sent as null.
	 */
	private String orderId, auntId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_status_wait);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		complaint_et = (EditText) findViewById(R.id.complaint_et);
		submit_btn = (Button) findViewById(R.id.submit_btn);
	}

	@Override
	protected void initView() {
		tvTitle.setText("投诉");
		btnReturn.setVisibility(View.VISIBLE);
		orderId = getIntent().getStringExtra("orderId");
		auntId = getIntent().getStringExtra("auntId");
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		case R.id.submit_btn:
			if (validateData()) {
				// The text is trimmed again here because validateData only checks it and does not
				// store it.
				showProgressDialog(this, complaint_et.getText().toString().trim());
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
		// 提交投诉
		case 13:
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus) {
				Map<String, Object> map = (Map<String, Object>) param[1];
				// Success requires the result to equal the String "0"; a missing result goes to
				// the failure toast.
				if ("0".equals(map.get("result"))) {
					Toast.makeText(getApplicationContext(), "投诉已提交,感谢您的反馈!", Toast.LENGTH_SHORT).show();
					// 通知订单列表重新加载历史订单
					Intent intent = new Intent("ACTION_MSGCODE_ORDERID");
					intent.putExtra("msgCode", 2);
					// The broadcast goes out before finish, so receivers registered for this
					// action hear about the new complaint while the screen is still closing.
					sendBroadcast(intent);
					// setResult must come before finish for the caller to receive RESULT_OK.
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "投诉提交失败!", Toast.LENGTH_SHORT).show();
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
		// After trimming, text made only of spaces counts as empty.
		if (complaint_et.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "请输入投诉内容!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void showProgressDialog(Context mContext, String content) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("orderId", orderId);
		paramsMap.put("auntId", auntId);
		paramsMap.put("content", content);
		Task mTask = new Task(13, paramsMap);
		showProgressDialog(mContext, mTask);
	}
}
