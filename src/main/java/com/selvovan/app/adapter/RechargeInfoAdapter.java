/*
 * Binds recharge records to rows showing trade date, amount and type name, plus a bonus section
 * that appears only when addMoney has a value.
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

/**
 * 充值记录适配类
 *
 */
public class RechargeInfoAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private Context context;
	private List<Map<String, Object>> menulist;
	/**
	 * Gets one entry per inflated row, not per record, since recycled rows reuse their holder.
	 */
	private List<ViewHolder> allViewHolder = new ArrayList<ViewHolder>();
	private int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * getView assigns this shared field rather than a local, so it always holds the holder of the
	 * row bound most recently.
	 */
	ViewHolder holder = null;
	private int sign;

	public RechargeInfoAdapter(Context context,
			List<Map<String, Object>> menulist,int sign) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.menulist = menulist;
		this.sign = sign;
		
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
		public TextView rechange_keyname_tv;
		public TextView rechange_time_tv;
		public TextView rechange_value_tv;
		public TextView donate_tv;
		private LinearLayout donate_ll;
		
		

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when the list view has no recycled row to reuse, and it
		// stores its holder on its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			allViewHolder.add(holder);
			convertView = listInflater.inflate(R.layout.recharge_info_list_items,
					null);
			
			//充值类型
			holder.rechange_keyname_tv = (TextView) convertView
					.findViewById(R.id.rechange_keyname_tv);
			//充值数额
			holder.rechange_value_tv = (TextView) convertView
					.findViewById(R.id.rechange_value_tv);
			//充值时间
			holder.rechange_time_tv = (TextView) convertView
					.findViewById(R.id.rechange_time_tv);
			holder.donate_tv = (TextView) convertView
					.findViewById(R.id.donate_tv);
			
			holder.donate_ll = (LinearLayout) convertView
					.findViewById(R.id.donate_ll);
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

			holder.rechange_time_tv.setText((String)menulist.get(position).get("tradingDate"));
			holder.rechange_value_tv.setText((String)menulist.get(position).get("money"));
			holder.rechange_keyname_tv.setText((String)menulist.get(position).get("keyName"));
			
			// The bonus section hides only when addMoney is the literal text "null". Any other
			// string, including an empty one, is shown in donate_tv.
			if(((String)menulist.get(position).get("addMoney")).equals("null")){
				holder.donate_ll.setVisibility(View.GONE);
			}else{
				holder.donate_ll.setVisibility(View.VISIBLE);
				holder.donate_tv.setText((String)menulist.get(position).get("addMoney"));
			}
		return convertView;
	}
}
