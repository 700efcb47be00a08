/*
 * Builds a tab host with four tabs, each hosting a whole activity started by an intent.
 */
package com.selvovan.app.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * 启动界面: 首页、订单、会员、我的 四个标签
 */
public class MainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "首页", HomePageActivity.class);
		addTab(tabHost, "订单", OrdersActivity.class);
		addTab(tabHost, "会员", MemberActivity.class);
		addTab(tabHost, "我的", OwnerActivity.class);
	}

	private void addTab(TabHost tabHost, String label, Class<?> cls) {
		// The label serves as both the tab's tag and its visible indicator, so each label must be
		// unique.
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(new Intent(this, cls)));
	}
}
