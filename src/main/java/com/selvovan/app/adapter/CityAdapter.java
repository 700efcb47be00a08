/*
 * Lists cities by regionalName and marks the row whose name equals the address string given at
 * construction. Binding that row also broadcasts ACTION_CITY_REMIND with the city's id. The
 * broadcast repeats each time that row is bound again, for example on scroll or refresh. With a
 * null address no row is marked and nothing is sent.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovan.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater listInflater;
	private List<Map<String,Object>> menulist;  
	private int selectedPosition = -1;// 选中的位置 
	private List<CityAdapter.ViewHolder> allViewHolder=new ArrayList<CityAdapter.ViewHolder>();
	private String AddrStr;
	public void setSelectedPosition(int position) {
		selectedPosition = position;  
	}
	public CityAdapter(Context context, List<Map<String,Object>> menulist,String AddrStr) {
		this.listInflater = LayoutInflater.from(context);
		this.context=context;
		this.menulist=menulist; 
		this.AddrStr=AddrStr;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			allViewHolder.add(holder);
			convertView = this.listInflater.inflate(R.layout.owner_city_list, null);
			holder.city_tv=(TextView) convertView.findViewById(R.id.city_tv);
			holder.check_city_imgView=(ImageView) convertView.findViewById(R.id.check_city_imgView);
			holder.city_check_ll=(LinearLayout) convertView.findViewById(R.id.city_check_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String city=(String) menulist.get(position).get("regionalName");
		holder.city_tv.setText(city);
		// With a null AddrStr the check image keeps whatever visibility the layout or a recycled
		// row gave it.
		if (AddrStr!=null) {
			// This is an exact, case-sensitive match against the row's regionalName. Only a
			// matching row shows the check image and triggers the broadcast.
			if (AddrStr.equals(city)) {
				holder.check_city_imgView.setVisibility(View.VISIBLE);
				String cityId=(String) menulist.get(position).get("id");
				//发送选中城市广播
				SendCmdNumRemind(cityId);
			}else{
				holder.check_city_imgView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Any receiver registered for ACTION_CITY_REMIND gets the matched row's id in the cityId
	 * extra. A null id is passed through unchanged.
	 */
	private  void SendCmdNumRemind(String cityId){
		Intent intent = new Intent("ACTION_CITY_REMIND");
		intent.putExtra("cityId", cityId);
		// 发出广播
		context.sendBroadcast(intent);
	}
	
	private static class ViewHolder {
		public TextView city_tv;  
		public ImageView check_city_imgView;  
		public LinearLayout city_check_ll;  
	}
}
