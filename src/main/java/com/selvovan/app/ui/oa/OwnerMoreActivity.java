/*
 * Shows the installed app's version name and opens the coupon list when its row is tapped. The
 * screen sends no server tasks, so refresh does nothing and validateData always returns false.
 */
package com.selvovan.app.ui.oa;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.ui.coupons.CouponsListActivity;

/**
 * 更多: 当前版本和我的优惠券入口
 */
public class OwnerMoreActivity extends BaseActivity {

	private TextView version_tv;
	private LinearLayout coupons_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_more);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		version_tv = (TextView) findViewById(R.id.version_tv);
		coupons_ll = (LinearLayout) findViewById(R.id.coupons_ll);
	}

	@Override
	protected void initView() {
		tvTitle.setText("更多");
		btnReturn.setVisibility(View.VISIBLE);
		try {
			// Reads the versionName of this app's own package with no flags. If
			// NameNotFoundException occurs it is only printed, and the text view keeps the text
			// from the layout.
			version_tv.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		coupons_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		case R.id.coupons_ll:
			// The coupon list opens without extras on top of this screen, which stays open
			// underneath.
			startActivity(new Intent(this, CouponsListActivity.class));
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
