/*
 * Lists CouponsInfo objects as coupon cards showing number, face value, type and expiry date. The
 * card background comes from the type flag given at construction, and rows are recycled through a
 * ViewHolder in the view tag. Each bind rewrites all four text fields from the coupon at that
 * position.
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
import com.selvovan.app.model.CouponsInfo;

import java.util.List;

public class CouponsListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listInflater;
	private List<CouponsInfo> couponslist;
	/**
	 * This flag chooses the card background for all rows: 0 and 1 each select a drawable, and any
	 * other value leaves the background as the layout or a recycled row had it.
	 */
	private int type;

	public CouponsListAdapter(Context context,
			List<CouponsInfo> couponslist, int type) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.couponslist = couponslist;
		this.type = type;
	}

	@Override
	public int getCount() {
		return couponslist.size();
	}

	@Override
	public Object getItem(int position) {
		return couponslist.get(position);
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
					R.layout.coupons_list_item, null);
			// 优惠券面额
			holder.conpons_item_price = (TextView) convertView
					.findViewById(R.id.conpons_item_price);
			// 优惠券编号
			holder.conpons_item_id = (TextView) convertView
					.findViewById(R.id.conpons_item_id);
			// 优惠券类型
			holder.conpons_item_type = (TextView) convertView
					.findViewById(R.id.conpons_item_type);
			// 优惠券有效期
			holder.conpons_item_validityDate = (TextView) convertView
					.findViewById(R.id.conpons_item_validityDate);
			// 优惠券背景
			holder.coupons_list_item_ll = (LinearLayout) convertView
					.findViewById(R.id.coupons_list_item_ll);
			// The tag stores the holder, so a recycled row skips its five findViewById lookups.
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse their holder, so only the bind steps below run for them.
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示编号
		holder.conpons_item_id.setText("编号："+couponslist.get(position).getId());
		// 显示优惠券面额
		holder.conpons_item_price
				.setText("￥"+String.valueOf(couponslist.get(position)
						.getCouponsPrice()));
		// 显示优惠券类型
		holder.conpons_item_type.setText("("+couponslist.get(position).getType()+")");
		// 显示优惠券有效期
		holder.conpons_item_validityDate.setText("有效期至"+ couponslist.get(position)
						.getValidityDate());
		// 显示优惠券背景
		switch (type) {
		case 0:
			holder.coupons_list_item_ll.setBackgroundResource(R.drawable.coupons_y);
			break;
		case 1:
			holder.coupons_list_item_ll.setBackgroundResource(R.drawable.coupons_n);
			break;

		// Other values set no background at all.
		default:
			break;
		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView conpons_item_price;
		public TextView conpons_item_id;
		public TextView conpons_item_type;
		public TextView conpons_item_validityDate;
		public LinearLayout coupons_list_item_ll;
	}

}
