/*
 * Logs a user in with a phone number and an SMS code. The code button sends task 17 with the
 * phone; the login button sends task 18 with the phone and the code; both replies arrive in
 * refresh. onClick reads and trims both fields on every click, so validateData always checks the
 * values from the current click. A successful login saves a user built from the reply's id and
 * phone, stores 2 as the first-refresh-order flag, and finishes with RESULT_OK so the caller can
 * tell that a login happened.
 */
package com.selvovan.app.ui.oa;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: 手机号 + 短信验证码 (任务 17 取验证码, 任务 18 登录); 成功后保存用户并返回 RESULT_OK
 */
public class OwnerLogin extends BaseActivity {

	private EditText login_phone_et;
	private EditText login_code_et;
	private Button get_code_btn;
	private Button login_btn;
	/**
	 * Both fields are refreshed at the start of every onClick, even for the return button, and
	 * validateData reads them.
	 */
	private String phone;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_login);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		login_phone_et = (EditText) findViewById(R.id.login_phone_et);
		login_code_et = (EditText) findViewById(R.id.login_code_et);
		get_code_btn = (Button) findViewById(R.id.get_code_btn);
		login_btn = (Button) findViewById(R.id.login_btn);
	}

	@Override
	protected void initView() {
		tvTitle.setText("登录");
		btnReturn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		get_code_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		phone = login_phone_et.getText().toString().trim();
		code = login_code_et.getText().toString().trim();
		// A fresh map is made on every click; only the branch that sends a task fills it.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		case R.id.get_code_btn:
			// Requesting a code needs only the phone, so the code field is not checked here.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				paramsMap.put("phone", phone);
				showProgressDialog(this, new Task(17, paramsMap));
			}
			break;
		case R.id.login_btn:
			if (validateData()) {
				paramsMap.put("phone", phone);
				paramsMap.put("code", code);
				showProgressDialog(this, new Task(18, paramsMap));
			}
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		// "0" 成功, "-1" 连不上服务器, 其他为失败 (空手机号或验证码有误)
		int type = (Integer) param[0];
		// The dialog is dismissed before any check, for either task type, so every reply closes
		// the progress dialog.
		mDialog.dismiss();
		// The network flag is checked before the cast, so param[1] is never read when the request
		// failed at the network level.
		if (!ConstantsUtil.NetworkStatus) {
			makeToast(getApplicationContext(), R.string.app_network);
			return;
		}
		Map<String, Object> map = (Map<String, Object>) param[1];
		// A missing result becomes "null", which counts as failure for both tasks.
		String result = String.valueOf(map.get("result"));
		if (result.equals("-1")) {
			Toast.makeText(getApplicationContext(), "连接服务器失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (type) {
		case 17:
			// For task 17, any result other than "0" or "-1" is reported as a failed code request.
			Toast.makeText(getApplicationContext(), result.equals("0") ? "验证码已发送" : "获取验证码失败",
					Toast.LENGTH_SHORT).show();
			break;
		case 18:
			if (result.equals("0")) {
				// The saved user is built only from the id and phone in the reply.
				RegisteredUser registeredUser = new RegisteredUser();
				registeredUser.setId((String) map.get("id"));
				registeredUser.setPhone((String) map.get("phone"));
				InitApplication.mSpUtil.setRegisteredUser(registeredUser);
				// commit writes synchronously, so this flag is stored before finish returns
				// control to the caller.
				InitApplication.mSpUtil.setFirstRefeshOrder(2);
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "验证码有误", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// The phone is checked first, so when both fields are empty only the phone prompt appears.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
