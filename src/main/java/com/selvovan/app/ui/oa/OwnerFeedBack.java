/*
 * Sends the trimmed feedback text and the saved user's id to the server as task 23, and closes the
 * screen when the reply reports success. A click on the submit button runs validateData, which
 * also stores the trimmed text in content. Only after that check passes does showProgressDialog
 * build the task. The reply comes back through refresh, with the task type in the first parameter
 * and the result map in the second. The network flag in ConstantsUtil is checked before the result
 * value.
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
 * 意见反馈: 内容和用户 id 发往服务器 (任务 23), 成功后关闭
 */
public class OwnerFeedBack extends BaseActivity {

	private EditText feed_back_et;
	private Button feed_back_btn;
	/**
	 * Set only by validateData, so showProgressDialog has to run after a passing validation to
	 * send the text that is on screen now.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_feed_back);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		feed_back_et = (EditText) findViewById(R.id.feed_back_et);
		feed_back_btn = (Button) findViewById(R.id.feed_back_btn);
	}

	@Override
	protected void initView() {
		tvTitle.setText("意见反馈");
		btnReturn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		feed_back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		case R.id.feed_back_btn:
			if (validateData()) {
				// This one-argument overload builds the task; the two-argument form it calls sends
				// it.
				showProgressDialog(this);
			}
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type. Only 23 is handled, and any other type leaves the dialog
		// open.
		int type = (Integer) param[0];
		switch (type) {
		case 23:
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus) {
				Map<String, Object> map = (Map<String, Object>) param[1];
				// String.valueOf turns a missing "result" into the text "null", which falls
				// through to the generic failure toast instead of throwing.
				String result = String.valueOf(map.get("result"));
				if (result.equals("0")) {
					Toast.makeText(getApplicationContext(), "提交成功，感谢您的反馈！", Toast.LENGTH_SHORT).show();
					finish();
				} else if (result.equals("-1")) {
					Toast.makeText(getApplicationContext(), "连接服务器失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				makeToast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// Because the text is trimmed first, input made only of spaces counts as empty.
		content = feed_back_et.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getApplicationContext(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void showProgressDialog(Context mContext) {
		RegisteredUser registeredUser = InitApplication.mSpUtil.getRegisteredUser();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// With no saved user, the request still goes out, carrying a null id.
		paramsMap.put("registeredUserId", registeredUser == null ? null : registeredUser.getId());
		paramsMap.put("content", content);
		// The two-argument showProgressDialog from the base class receives the task, and its reply
		// comes back to refresh as type 23.
		showProgressDialog(mContext, new Task(23, paramsMap));
	}
}
