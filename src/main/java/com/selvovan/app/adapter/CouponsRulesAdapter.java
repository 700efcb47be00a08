/*
 * Backs a list of coupon rule entries held as maps. getCount and getItem read that list directly,
 * and getView inflates each row once and keeps its number and text views in a ViewHolder stored as
 * the tag.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovan.app.R;

import java.util.List;
import java.util.Map;

public class CouponsRulesAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater listInflater;
	private List<Map<String,Object>> ruleslist;  
	public CouponsRulesAdapter(Context context, List<Map<String,Object>> ruleslist) {
		this.listInflater = LayoutInflater.from(context);
		this.context=context;
		this.ruleslist=ruleslist; 
	}
	@Override
	public int getCount() {
		return ruleslist.size();
	}
	@Override
	public Object getItem(int position) {
		return ruleslist.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when entries before it are added or
		// removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The null parent means the layout root's params are not applied, and recycled rows
			// skip this inflation.
			convertView = this.listInflater.inflate(R.layout.coupons_rules_list_item, null);
			//优惠券规则序号
			holder.conpons_rules_item_num=(TextView) convertView.findViewById(R.id.conpons_rules_item_num);
			//优惠券规则描述
			holder.conpons_rules_item_txt=(TextView) convertView.findViewById(R.id.conpons_rules_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	private static class ViewHolder {
		public TextView conpons_rules_item_num;
		public TextView conpons_rules_item_txt;
	}
	
	
}
