/*
 * Shows one row per aunt record, filling an ID line and a name line from each map's id and
 * auntName entries. Rows are inflated once and then recycled, with a ViewHolder kept as the view
 * tag so findViewById runs only at inflation.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovan.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuntInfoAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater listInflater;
	private List<Map<String,Object>> menulist;  
	private List<AuntInfoAdapter.ViewHolder> allViewHolder=new ArrayList<AuntInfoAdapter.ViewHolder>();
	public AuntInfoAdapter(Context context, List<Map<String,Object>> menulist) {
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
			allViewHolder.add(holder);
			// Inflating with a null parent means the layout root's own layout params are not
			// applied to the row.
			convertView = this.listInflater.inflate(R.layout.activity_aunt_info_item, null);
			holder.aunt_name_tv=(TextView) convertView.findViewById(R.id.aunt_name_tv);
			holder.aunt_id_tv=(TextView) convertView.findViewById(R.id.aunt_id_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both values are cast to String before being joined with their labels. A missing key
		// prints "ID: null" rather than throwing, but a non-String value throws
		// ClassCastException.
		holder.aunt_id_tv.setText("ID: "+(String) menulist.get(position).get("id"));	
		holder.aunt_name_tv.setText("姓名： "+(String) menulist.get(position).get("auntName"));
		return convertView;
	}
	
	
	private static class ViewHolder {
		public ImageView aunt_head_imge;  
		public TextView aunt_name_tv; 
		public TextView aunt_id_tv; 
	}
}
