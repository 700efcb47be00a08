/*
 * Shows a titled web page whose path comes from the launching intent, with a return button that
 * closes the screen. It submits no tasks, so refresh and validateData do nothing.
 */
package com.selvovan.app.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.utils.ConstantsUtil;

/**
 * 价格说明: 显示服务器上 "urllink" 所指的页面
 */
public class NotOpenActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.not_open);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void initView() {
		tvTitle.setText("价格说明");
		btnReturn.setVisibility(View.VISIBLE);
		// The "urllink" extra is a path appended directly to SERVER_URL with no separator added,
		// so it must fit the base URL's ending.
		webView.loadUrl(ConstantsUtil.SERVER_URL + getIntent().getStringExtra("urllink"));
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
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
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
