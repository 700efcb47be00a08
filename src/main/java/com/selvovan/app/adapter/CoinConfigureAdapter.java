/*
 * Lists coin purchase configurations, with each row combining configName, giveCoin and cash from
 * one map into a single line of text. Rows are recycled through a ViewHolder kept in the view tag,
 * so findViewById runs only when a row is first inflated.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selvovan.app.R;

import java.util.List;
import java.util.Map;

public class CoinConfigureAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater listInflater;
	private List<Map<String,Object>> menulist;  
	public CoinConfigureAdapter(Context context, List<Map<String,Object>> menulist) {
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
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.listInflater.inflate(R.layout.coin_configure_list_item, null);
			// Only member_detail_type_tv receives data below. The other two views keep the content
			// their layout defines.
			holder.member_type_tv=(TextView) convertView.findViewById(R.id.member_type_tv);
			holder.member_detail_type_tv=(TextView) convertView.findViewById(R.id.member_detail_type_tv);
			holder.dredge_golden_btn=(Button) convertView.findViewById(R.id.dredge_golden_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf prints "null" for a missing key instead of throwing.
		String giveCoin =String.valueOf(menulist.get(position).get("giveCoin"));
		String money =String.valueOf(menulist.get(position).get("cash"));
		String configName=String.valueOf(menulist.get(position).get("configName"));
		// With configName "Gold", giveCoin 100 and cash 10, the row reads "Gold : 100 兑换  10",
		// keeping the two spaces from the literal.
		holder.member_detail_type_tv.setText(configName+" : "+giveCoin+" 兑换  "+money);
		return convertView;
	}
	
	private static class ViewHolder {
		public TextView member_type_tv;  
		public TextView member_detail_type_tv;  
		public Button dredge_golden_btn;  
	}
	
	
}
