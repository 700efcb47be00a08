/*
 * Shows additional services as check boxes and tracks which service IDs are selected. The
 * constructor seeds the ID list from maps whose isSelected is "true". Each bind sets the box from
 * its map, and toggling writes the state back to the map and adds or removes the ID.
 * getCheckedAdditionalServiceIdList exposes the list to the caller.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvovan.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个性化附加服务列表适配器
 *
 */
public class PersonalityServiceAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private Context context;
	private List<Map<String, Object>> menulist;

	public PersonalityServiceAdapter(Context context,
                                     List<Map<String, Object>> menulist) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		// The field initializer of checkedAdditionalServiceIdList runs before this body, so the
		// list already exists here even though it is declared further down.
		this.menulist = menulist;
		//已选中的附加服务先记录下来
		for (Map<String, Object> additionalServiceMap : menulist) {
			if ("true".equals(additionalServiceMap.get("isSelected"))) {
				// Integer.valueOf throws NumberFormatException when an id is not a numeric string.
				checkedAdditionalServiceIdList.add(Integer.valueOf((String) additionalServiceMap.get("id")));
			}
		}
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
	public static class ViewHolder {
		
		public TextView personal_service_tv;
		public CheckBox personal_service_checkBox;
		public CheckBox getPersonal_service_checkBox() {
			return personal_service_checkBox;
		}
		public void setPersonal_service_checkBox(CheckBox personal_service_checkBox) {
			this.personal_service_checkBox = personal_service_checkBox;
		}
		public TextView getPersonal_service_tv() {
			return personal_service_tv;
		}
		public void setPersonal_service_tv(TextView personal_service_tv) {
			this.personal_service_tv = personal_service_tv;
		}


		
	
	}
	//用于记录附加服务ID的List
	private List<Integer> checkedAdditionalServiceIdList = new ArrayList<Integer>();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(
					R.layout.personal_service_list_item, null);
			holder.personal_service_checkBox = (CheckBox) convertView
					.findViewById(R.id.personal_service_checkBox);
			holder.personal_service_tv = (TextView) convertView
					.findViewById(R.id.personal_service_tv);
			
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map must hold id, isSelected and text as strings.
		Map<String, Object> additionalServiceMap= menulist.get(position);
		//取出ID作为CheckBox的ID
		String id = (String) additionalServiceMap.get("id");
		String isSelected = (String) additionalServiceMap.get("isSelected");
		//将list中每个text的的内容显示在对应的CheckBox中
		String text = (String) additionalServiceMap.get("text");
		//先去掉复用行上一项的监听, 以免setChecked按旧ID记录
		holder.personal_service_checkBox.setOnCheckedChangeListener(null);
		//判断是否选中
		if(isSelected.equals("true")){
			holder.personal_service_checkBox.setChecked(true);
		}else{
			holder.personal_service_checkBox.setChecked(false);
		}
		//为CheckBox添加ID
		holder.personal_service_checkBox.setId(Integer.parseInt(id));
		holder.personal_service_checkBox.setText(text);
		//为checkBox添加选中事件
		holder.personal_service_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//记录附加服务ID
				Integer checkBoxId = buttonView.getId();
				// Writing the state back to the map lets a later bind of this row, after
				// scrolling, restore the box correctly.
				additionalServiceMap.put("isSelected", String.valueOf(isChecked));
				// checkBoxId is an Integer, so remove takes the remove(Object) overload and drops
				// that ID value, not the element at that index.
				if(isChecked&&!checkedAdditionalServiceIdList.contains(checkBoxId)){
					//选中并没有记录就加入
					checkedAdditionalServiceIdList.add(checkBoxId);
				}else{
					//否则就移除
					checkedAdditionalServiceIdList.remove(checkBoxId);
				}
			}
		});
		return convertView;
	}

	/**
	 * Returns the adapter's own list rather than a copy, so later toggles keep changing what the
	 * caller holds.
	 */
	public List<Integer> getCheckedAdditionalServiceIdList() {
		return checkedAdditionalServiceIdList;
	}

}
