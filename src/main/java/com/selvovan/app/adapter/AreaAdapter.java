/*
 * Lists area names for a ListView, one row per map, showing each map's regionalName. Rows reuse
 * their inflated views through a ViewHolder stored as the view tag. The list is kept by reference,
 * so changes to it show once the caller notifies the adapter.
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

public class AreaAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater listInflater;
	private List<Map<String,Object>> menulist;  
	private int selectedPosition = -1;// 选中的位置 
	private List<AreaAdapter.ViewHolder> allViewHolder=new ArrayList<AreaAdapter.ViewHolder>();
	public void setSelectedPosition(int position) {
		selectedPosition = position;  
	}
	public AreaAdapter(Context context, List<Map<String,Object>> menulist) {
		this.listInflater = LayoutInflater.from(context);
		this.context=context;
		this.menulist=menulist; 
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
	/**
	 * Holds the holder of the row bound last, and getView reassigns it on every call.
	 */
	ViewHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// holder attached as the tag. A recycled row already carries its holder.
		if (convertView == null) {
			holder = new ViewHolder();
			allViewHolder.add(holder);
			convertView = this.listInflater.inflate(R.layout.list_item_area, null);
			holder.area_name_tv=(TextView) convertView.findViewById(R.id.area_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A non-String value throws ClassCastException. A missing key gives null, which TextView
		// shows as empty text.
		String area=(String) menulist.get(position).get("regionalName");
		holder.area_name_tv.setText(area);
		return convertView;
	}
	
	String area;
    
	private static class ViewHolder {
		public TextView area_name_tv;  
	}
}
