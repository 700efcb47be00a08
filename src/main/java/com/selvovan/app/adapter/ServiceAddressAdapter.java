/*
 * Binds each map's "cellName" and "detailAddress" values to two text views of an address row; the
 * key and view arrays pair up by position.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.selvovan.app.R;

import java.util.List;
import java.util.Map;

/**
 * 服务地址列表: 每行显示 "cellName" 和 "detailAddress"
 */
public class ServiceAddressAdapter extends SimpleAdapter {

	public ServiceAddressAdapter(Context context, List<Map<String, Object>> menulist) {
		super(context, menulist, R.layout.service_address_item, new String[] { "cellName", "detailAddress" },
				new int[] { R.id.cell_name_tv, R.id.detail_address_tv });
	}
}
