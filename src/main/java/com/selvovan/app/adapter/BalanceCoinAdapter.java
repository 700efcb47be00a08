/*
 * Lists coin-exchange records in the recharge_info_list_items row layout, and each row shows
 * keyName, money and tradingDate from one map. Every bind hides the donation block and sets the
 * amount caption to the coin-exchange text, so these fixed settings hold on recycled rows as well.
 * Views are recycled through a ViewHolder kept in the view tag.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovan.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BalanceCoinAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater listInflater;
	private List<Map<String,Object>> menulist;  
	private int selectedPosition = -1;// 选中的位置 
	private List<BalanceCoinAdapter.ViewHolder> allViewHolder=new ArrayList<BalanceCoinAdapter.ViewHolder>();
	public void setSelectedPosition(int position) {
		selectedPosition = position;  
	}
	public BalanceCoinAdapter(Context context, List<Map<String,Object>> menulist) {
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
			convertView = this.listInflater.inflate(R.layout.recharge_info_list_items, null);
			holder.rechange_keyname_tv=(TextView) convertView.findViewById(R.id.rechange_keyname_tv);
			holder.rechange_value_tv=(TextView) convertView.findViewById(R.id.rechange_value_tv);
			holder.rechange_time_tv=(TextView) convertView.findViewById(R.id.rechange_time_tv);
			holder.rechange_number_tv=(TextView) convertView.findViewById(R.id.rechange_number_tv);
			holder.donate_tv=(TextView) convertView.findViewById(R.id.donate_tv);
			holder.donate_ll=(LinearLayout) convertView.findViewById(R.id.donate_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The donation block is hidden on every row of this list.
		holder.donate_ll.setVisibility(View.GONE);
		// This replaces whatever caption the layout defines for this label with the coin-exchange
		// caption.
		holder.rechange_number_tv.setText("兑换金币数");
		// Each value is cast to String, so keyName, money and tradingDate must already be strings
		// in the map or the cast throws ClassCastException.
		holder.rechange_keyname_tv.setText((String) menulist.get(position).get("keyName"));
		holder.rechange_value_tv.setText((String) menulist.get(position).get("money"));
		holder.rechange_time_tv.setText((String) menulist.get(position).get("tradingDate"));
		return convertView;
	}
	
	private static class ViewHolder {
		public TextView rechange_keyname_tv;  
		public TextView rechange_value_tv;  
		public TextView rechange_time_tv;  
		public TextView rechange_number_tv;  
		public TextView donate_tv;  
		/**
		 * This field is private, yet getView can reach it because members of a nested class are
		 * visible to the enclosing class.
		 */
		private LinearLayout donate_ll;
	}
}
