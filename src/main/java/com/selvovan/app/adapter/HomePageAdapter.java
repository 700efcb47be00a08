/*
 * Binds each map's "serviceName" value to the item_text view of a grid cell; a map without that
 * key shows empty text.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.selvovan.app.R;

import java.util.List;
import java.util.Map;

/**
 * 首页服务表格: 每格显示一行的 "serviceName"
 */
public class HomePageAdapter extends SimpleAdapter {

	public HomePageAdapter(Context context, List<Map<String, Object>> menulist) {
		super(context, menulist, R.layout.homepage_grid_item, new String[] { "serviceName" },
				new int[] { R.id.item_text });
	}
}
