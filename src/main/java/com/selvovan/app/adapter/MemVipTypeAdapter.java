/*
 * Lists membership recharge plans and starts PaymentOrRechargeActivity for the plan whose button
 * is tapped. Each row shows configName followed by a colon, plus a line built from chargeMoney and
 * giveMoney. The click handler reads the same three entries again when tapped and passes them as
 * string extras, along with paymentOrRechargeType 2. Views are recycled through a ViewHolder, and
 * each bind replaces the button's listener, so a recycled row opens the plan now at its position.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.ui.gs.PaymentOrRechargeActivity;

import java.util.List;
import java.util.Map;

public class MemVipTypeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listInflater;
	private List<Map<String, Object>> menulist;

	public MemVipTypeAdapter(Context context,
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.listInflater.inflate(
					R.layout.member_vip_list_item, null);
			holder.member_type_tv = (TextView) convertView
					.findViewById(R.id.member_type_tv);
			holder.member_detail_type_tv = (TextView) convertView
					.findViewById(R.id.member_detail_type_tv);
			holder.dredge_golden_btn = (Button) convertView
					.findViewById(R.id.dredge_golden_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// configName is required, because a missing entry makes concat throw NullPointerException.
		// The String.valueOf reads below print "null" instead.
		String type = (String) menulist.get(position).get("configName");
		holder.member_type_tv.setText(type.concat(":"));
		// chargeMoney 100 with giveMoney 20 shows "充100(赠送20)".
		String chargeMoney = String.valueOf(menulist.get(position).get(
				"chargeMoney"));
		String giveMoney = String.valueOf(menulist.get(position).get(
				"giveMoney"));
		holder.member_detail_type_tv.setText("充" + chargeMoney + "(赠送"
				+ giveMoney + ")");
		// The listener captures the final position and reads menulist only when tapped, so it sees
		// the list as it stands at that moment.
		holder.dredge_golden_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,
						PaymentOrRechargeActivity.class);
				intent.putExtra("paymentOrRechargeType", 2);
				// 充值会员
				String configName = menulist.get(position)
						.get("configName").toString();
				// toString throws NullPointerException here if an entry is missing, even though
				// the row text above would have shown "null".
				String chargeMoney = menulist.get(position)
						.get("chargeMoney").toString();
				String giveMoney = menulist.get(position)
						.get("giveMoney").toString();
				// 会员名
				intent.putExtra("configName", configName);
				// 充值金额
				intent.putExtra("chargeMoney", chargeMoney);
				// 返还金额
				intent.putExtra("giveMoney", giveMoney);
				// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
				// throws, so the context given to the adapter should be an Activity.
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		public TextView member_type_tv;
		public TextView member_detail_type_tv;
		public Button dredge_golden_btn;
	}

}
