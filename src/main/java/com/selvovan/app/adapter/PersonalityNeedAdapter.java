/*
 * Binds each map's "otherNeed" value to the need_tv text view of a list row; a map without that
 * key shows empty text.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.selvovan.app.R;

import java.util.List;
import java.util.Map;

/**
 * 以往个性需求列表: 每行显示 "otherNeed"
 */
public class PersonalityNeedAdapter extends SimpleAdapter {

	public PersonalityNeedAdapter(Context context, List<Map<String, Object>> menulist) {
		super(context, menulist, R.layout.personality_need_item, new String[] { "otherNeed" },
				new int[] { R.id.need_tv });
	}
}
