/*
 * Lists areas by showing each map's regionalName in a list_item_area row, reusing inflated rows
 * through a ViewHolder kept on the view's tag.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovan.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地区选择列表适配器
 *
 */
public class SearchPLotAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private Context context;
	private List<Map<String, Object>> menulist;
	private List<ViewHolder> allViewHolder = new ArrayList<ViewHolder>();
	private int selectedPosition = -1;
	String area;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * getView assigns this shared field rather than a local, so it holds the holder of the row
	 * bound most recently.
	 */
	ViewHolder holder = null;

	public SearchPLotAdapter(Context context,
			List<Map<String, Object>> menulist) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.menulist = menulist;
	}

	@Override
	public int getCount() {

		return menulist.size();
	}

	@Override
	public Object getItem(int position) {

		return menulist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private static class ViewHolder {
		public TextView area_name_tv;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			// One holder is recorded per inflated row, not per area, since recycled rows keep
			// theirs.
			allViewHolder.add(holder);
			convertView = listInflater.inflate(R.layout.list_item_area,
					null);
			
			//设置地区名字
			holder.area_name_tv = (TextView) convertView
					.findViewById(R.id.area_name_tv);
			
		
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
			// The value must be a String or null. A null name leaves the row's text empty, which
			// also clears any text left over from a recycled row.
			String regionalName = (String)menulist.get(position).get("regionalName");
			//区域名字
			holder.area_name_tv.setText(regionalName);
		
		return convertView;
	}
}
