/*
 * Shows a single-choice list of cleaning tools. Each row's text comes from ItemText, and its radio
 * button reflects whether the row's index equals the stored selected position. The caller sets
 * that position with setSelectedPosition and then refreshes the list; while it is -1, no row is
 * checked.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvovan.app.R;

import java.util.List;
import java.util.Map;

public class CleanToolsAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater listInflater;
	private List<Map<String,Object>> menulist;  
	private int selectedPosition = -1;// 选中的位置 
	/**
	 * This only stores the index, so rows change on their next bind, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;  
	}
	public CleanToolsAdapter(Context context, List<Map<String,Object>> menulist) {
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
	ViewHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.listInflater.inflate(R.layout.gs_cleaning_tools_item, null);
			holder.ItemText=(TextView) convertView.findViewById(R.id.ItemText);
			holder.check_RadBtn=(RadioButton) convertView.findViewById(R.id.check_RadBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ItemText.setText((String) menulist.get(position).get("ItemText"));
		// Both enabled and checked are set in each branch, so a recycled row never keeps another
		// row's state. With selection 2, row 2 is enabled and checked, and every other row is
		// disabled and unchecked.
		if (selectedPosition == position) {  
			holder.check_RadBtn.setEnabled(true);
			holder.check_RadBtn.setChecked(true);
		}else {
			holder.check_RadBtn.setEnabled(false);
			holder.check_RadBtn.setChecked(false);
		}
		return convertView;
	}
	
	private static class ViewHolder {
		public TextView ItemText;  
		public RadioButton check_RadBtn; 
		
	}
}
