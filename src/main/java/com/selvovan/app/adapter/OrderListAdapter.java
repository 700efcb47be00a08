/*
 * Binds a list of order maps to order_list_item rows, showing each order's service, date, address
 * and options. orderType and each row's keyId decide which of the cancel, pay and complaint
 * buttons and the assigned-aunt panel appear. The actions do not edit the list. Cancel (after a
 * confirm dialog) and pay send a broadcast carrying the order ID and a message code, complaint
 * opens DrawerStatusWaitActivity, and the call button offers to dial the aunt's phone. Rows are
 * recycled through a ViewHolder, so getView resets every text, visibility and listener on each
 * bind.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.ui.order.DrawerStatusWaitActivity;
import com.selvovan.app.utils.StringUtils;
import com.selvovan.app.widget.CustomAlertDialog;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 订单列表适配器
 *
 */
public class OrderListAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private Context context;
	/**
	 * Each map is one order keyed by strings such as serviceName, keyId and auntId. Values are
	 * cast to String, except keyId, which is read as an Integer, and auntId, which is read through
	 * toString.
	 */
	private List<Map<String, Object>> orderList;
	private FinalBitmap fb;
	// 订单的类型,1.待确认,正在上门,2.历史账单
	private int orderType;
	//阿姨ID
	private String auntId = null;

	/**
	 * The caller's list is kept by reference, so rows reflect its current contents whenever the
	 * list view asks for them again.
	 */
	public OrderListAdapter(Context context,
			List<Map<String, Object>> orderList, int orderType) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.orderList = orderList;
		this.orderType = orderType;
		fb = FinalBitmap.create(context);// 初始化FinalBitmap模块
		fb.configLoadingImage(R.drawable.image_loading);
	}

	@Override
	public int getCount() {

		return orderList.size();
	}

	@Override
	public Object getItem(int position) {

		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	
	/**
	 * Only replaces the references; the caller must call notifyDataSetChanged for visible rows to
	 * change.
	 */
	public void setOrderList(List<Map<String, Object>> orderList) {
		this.orderList = orderList;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * Caches the row's child views on the row's tag so findViewById runs once per inflated row,
	 * not on every bind.
	 */
	private static class ViewHolder {

		TextView service_name_tv_present;
		TextView service_time_tv_present;
		public TextView tvServiceLength;
		public TextView tvOtherNeed;
		public TextView tvRoomSquare;
		public TextView tvRoomNumber;
		

		Button cut_recharge_btn;
		Button complaint_btn;
		Button cancel_order_btn;
		Button pay_order_btn;

		TextView service_address_tv_present;
		public TextView aunt_name_tv;
		public RatingBar star;
		public TextView aunt_level_tv;
		private TextView key_name_tv;
		public ImageView aunt_head_imge;
		public LinearLayout order_aunty_ll;
		public ImageButton call_aunty_img;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.order_list_item, null);

			holder.service_name_tv_present = (TextView) convertView.findViewById(R.id.service_name_tv_present);
			holder.service_time_tv_present = (TextView) convertView.findViewById(R.id.service_time_tv_present);
			holder.tvServiceLength = (TextView) convertView.findViewById(R.id.tvServiceLength);
			holder.tvRoomNumber = (TextView) convertView.findViewById(R.id.tvRoomNumber);
			holder.tvRoomSquare = (TextView) convertView.findViewById(R.id.tvRoomSquare);
			holder.tvOtherNeed = (TextView) convertView.findViewById(R.id.tvOtherNeed);
			holder.service_address_tv_present = (TextView) convertView.findViewById(R.id.service_address_tv_present);
			holder.order_aunty_ll = (LinearLayout) convertView.findViewById(R.id.order_aunty_ll);
			holder.aunt_head_imge = (ImageView) convertView.findViewById(R.id.aunt_head_imge);
			holder.key_name_tv = (TextView) convertView.findViewById(R.id.key_name_tv);
			holder.complaint_btn = (Button) convertView.findViewById(R.id.complaint_btn);
			holder.cancel_order_btn = (Button) convertView.findViewById(R.id.cancel_order_btn);
			holder.pay_order_btn = (Button) convertView.findViewById(R.id.pay_order_btn);
			holder.call_aunty_img = (ImageButton) convertView.findViewById(R.id.call_aunty_img);
			holder.aunt_name_tv = (TextView) convertView.findViewById(R.id.aunt_name_tv);
			holder.star = (RatingBar) convertView.findViewById(R.id.star);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Tags the cancel button with this row's position; recycled rows get the tag overwritten
		// here on each bind.
		holder.cancel_order_btn.setTag(position);
		holder.service_name_tv_present.setText((String) orderList.get(position).get("serviceName"));
		holder.service_time_tv_present.setText((String) orderList.get(position).get("serviceDate"));
		// When the community name is present it is joined to the detail address with no separator:
		// "A" and "B-3" show as "AB-3".
		if(orderList.get(position).get("cellName")==null||orderList.get(position).get("cellName")==""){
			//如果小区名是空的，则显示详细地址就行
			holder.service_address_tv_present.setText((String) orderList.get(position).get("detailAddress"));
		}else{
			//否则拼接小区名字和详细地址
			holder.service_address_tv_present.setText((String) orderList.get(position).get("cellName")+(String) orderList.get(position).get("detailAddress"));
		}
		//获取中当前的订单ID
		final String orderId = (String) orderList.get(position).get("id");
		
		
		//工单评价状态
		boolean isAppraised = StringUtils.toBool((String) orderList.get(position).get("isAppraised"));
		//阿姨头像
		String auntPhoto = (String) orderList.get(position).get("auntPhoto");
		//显示key 的名字
		holder.key_name_tv.setText((String) orderList.get(position).get("keyName"));
		//返回阿姨的电话
		final String auntPhone = (String) orderList.get(position).get("auntPhone");
		//阿姨的名字
		final String auntName = (String) orderList.get(position).get("auntName");
		//KEY_ID
		final Integer keyId = (Integer) orderList.get(position).get("keyId");
		final String keyName = (String) orderList.get(position).get("keyName");
		//服务时长
		String serviceLength = (String) orderList.get(position).get("serviceLength");
		// Each optional field is shown with its unit appended, or hidden with GONE so it takes no
		// space: a serviceLength of "3" shows as "3小时".
		if (StringUtils.isNotNull(serviceLength)) {
			holder.tvServiceLength.setVisibility(View.VISIBLE);
			holder.tvServiceLength.setText(new StringBuilder(serviceLength).append("小时").toString());
		}else{
			holder.tvServiceLength.setVisibility(View.GONE);
		}
		//房间个数
		String roomNumber = (String) orderList.get(position).get("roomNumber");
		if (StringUtils.isNotNull(roomNumber)) {
			holder.tvRoomNumber.setVisibility(View.VISIBLE);
			holder.tvRoomNumber.setText(new StringBuilder(roomNumber).append("个").toString());
		}else{
			holder.tvRoomNumber.setVisibility(View.GONE);
		}
		//房间平方数
		String roomSquare = (String) orderList.get(position).get("roomSquare");
		if (StringUtils.isNotNull(roomSquare)) {
			holder.tvRoomSquare.setVisibility(View.VISIBLE);
			holder.tvRoomSquare.setText(new StringBuilder(roomSquare).append("平方").toString());
		}else{
			holder.tvRoomSquare.setVisibility(View.GONE);
		}
		//个性化需求
		String otherNeed = (String) orderList.get(position).get("otherNeed");
		// Unlike the fields above, this text view always stays visible and falls back to a fixed
		// placeholder.
		if (StringUtils.isNotNull(otherNeed)) {
			holder.tvOtherNeed.setText(otherNeed);
		}else{
			holder.tvOtherNeed.setText("暂无个性需求");
		}
		
		// Every visibility is set explicitly in both cases because a recycled row still carries
		// the button and panel states of the order it showed before.
		switch (orderType) {
		case 1:
			holder.complaint_btn.setVisibility(View.GONE);
			holder.cancel_order_btn.setVisibility(View.VISIBLE);
			holder.pay_order_btn.setVisibility(View.GONE);
			//指派阿姨信息隐藏
			holder.order_aunty_ll.setVisibility(View.GONE);
			holder.key_name_tv.setTextColor(context.getResources().getColor(
					R.color.black));
			
			// keyId 32 keeps the cancel button shown. 33 swaps cancel for pay and shows the aunt
			// panel. Any other keyId keeps the defaults set just above.
			if (keyId == 32) {
				holder.cancel_order_btn.setVisibility(View.VISIBLE);
			}else if (keyId == 33) {
				//KEY_ID的状态为已派单
				//显示阿姨信息
				holder.order_aunty_ll.setVisibility(View.VISIBLE);
				holder.aunt_name_tv.setText(auntName);
				String auntLevel = (String) orderList.get(position).get("auntLevel");
				// The level is scaled onto the five-star bar: a level parsed as 0.8 gives a rating
				// of 4.0, and a missing level gives 0.
				holder.star.setRating(auntLevel != null ? StringUtils.stringToFloat(auntLevel) * 5 : 0);
				//取消订单
				holder.cancel_order_btn.setVisibility(View.GONE);
				//确认打款
				holder.pay_order_btn.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			//订单状态
			//不显示确认打款
			holder.cancel_order_btn.setVisibility(View.INVISIBLE);
			holder.pay_order_btn.setVisibility(View.GONE);
			holder.key_name_tv.setTextColor(context.getResources().getColor(
					R.color.black));
			//隐藏掉投诉按钮
			holder.complaint_btn.setVisibility(View.GONE);
			//指派阿姨信息隐藏
			holder.order_aunty_ll.setVisibility(View.GONE);
			// The panel reset to GONE just above is shown again only when the order has an aunt
			// name.
			if (auntName == null) {
				//阿姨名字为空
				holder.order_aunty_ll.setVisibility(View.GONE);
			}else {
				//阿姨名字非空的
				holder.order_aunty_ll.setVisibility(View.VISIBLE);
				//显示阿姨的名字
				holder.aunt_name_tv.setText((String) orderList.get(position).get("auntName"));
				
				 String auntLevel = (String)orderList.get(position).get("auntLevel");
				 float level = 0;
				 
				 if (auntLevel != null) {
					 //转换为5个最大值的阿姨等级
					 level = StringUtils.stringToFloat(auntLevel) * 5;
				 }

				holder.star.setRating(level);//设置星级
				auntId = orderList.get(position).get("auntId").toString();
			}

			// The complaint button appears only for keyId 34 orders that have not been appraised.
			// All other history rows show the key name in coral instead of black.
			if (keyId == 34 && !isAppraised) {
				// KEY_ID的状态为已完工
				//服务完成阿姨字段的颜色变化
				holder.key_name_tv.setTextColor(context.getResources().getColor(
						R.color.black));
				// 显示完成了的key值,未反馈
				
				holder.complaint_btn.setVisibility(View.VISIBLE);
			} else {
				// 显示完成了的key值,已反馈
				holder.key_name_tv.setTextColor(context.getResources().getColor(
						R.color.coral));
				// 隐藏投诉按钮
				holder.complaint_btn.setVisibility(View.GONE);
			}

			break;

		}

		//当前行的阿姨ID
		final Object rowAuntIdValue = orderList.get(position).get("auntId");
		final String rowAuntId = rowAuntIdValue != null ? rowAuntIdValue.toString() : null;

		/**
		 * 实现投诉功能
		 */
		holder.complaint_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity receives this row's order ID and aunt ID, which may be null.
				Intent intent = new Intent();
				intent.setClass(context, DrawerStatusWaitActivity.class);
				intent.putExtra("orderId",orderId);
				intent.putExtra("auntId", rowAuntId);
				context.startActivity(intent);
			}
		});


		/**
		 * 取消订单 
		 */
		holder.cancel_order_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Cancelling goes through a confirm dialog, and only the confirm button sends
					// message code 1.
					showCancelDialog(context, orderId, 1);
			}
		});
		
		/**
		 * 确认打款功能
		 */
		holder.pay_order_btn.setOnClickListener(new View.OnClickListener() {

			// Paying sends message code 4 at once, with no confirmation dialog.
			@Override
			public void onClick(View v) {

				//广播订单ID
				SendMessageSuccess(orderId, 4);
			}
		});

		/**
		 * 呼叫阿姨
		 */
		holder.call_aunty_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a phone number no dialog is built, and only a short notice is shown.
				if (auntPhone != null) {	
					
					// 创建呼叫确认框
					final CustomAlertDialog mCustomDialog = new CustomAlertDialog(
							context, R.style.DialogTVAnimWindowAnim);
					mCustomDialog.setMessage(auntPhone);
					mCustomDialog.setTitle("确定要呼叫 " + auntName + " 吗?");
					mCustomDialog.setLeftButton(context.getResources()
							.getString(R.string.dialog_call),
							new CustomAlertDialog.CustomDialogInterface() {

								@Override
								public void onClick(View view) {
									// The dialog is dismissed before the call starts. ACTION_CALL
									// places the call directly rather than opening the dialer, and
									// needs the CALL_PHONE permission.
									mCustomDialog.dismiss();
									// 进入拨入页面
									Intent intent = new Intent(Intent.ACTION_CALL,
											Uri.parse("tel:" + auntPhone));
									context.startActivity(intent);
								}
							});
					//取消
					mCustomDialog.setRightButton(context.getResources()
							.getString(R.string.dialog_cancel),
							new CustomAlertDialog.CustomDialogInterface() {

								@Override
								public void onClick(View view) {
									mCustomDialog.dismiss();
								}
							});
				} else {
					// The application context is used so the toast is not tied to the activity
					// hosting the list.
					Toast.makeText(context.getApplicationContext(),
							"阿姨信息正在加紧录入中!", Toast.LENGTH_SHORT).show();
				}

			}
		});

		return convertView;
	}

	/**
	 * The context parameter shadows the field, so the dialog is built on whatever context the
	 * caller passes. msgCode is forwarded unchanged to the broadcast on confirm.
	 */
	public void showCancelDialog(Context context,final String orderId,final int msgCode){

		final CustomAlertDialog mCustomDialog = new CustomAlertDialog(
				context, R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle(context.getResources().getString(R.string.dialog_title));
		mCustomDialog.setMessage("是否确认取消此订单信息?");
		mCustomDialog.setLeftButton(context.getResources()
				.getString(R.string.dialog_ok),
				new CustomAlertDialog.CustomDialogInterface() {

					@Override
					public void onClick(View view) {
						mCustomDialog.dismiss();
						SendMessageSuccess(orderId, msgCode);	
					}
				});
		mCustomDialog.setRightButton(context.getResources()
				.getString(R.string.dialog_cancel),
				new CustomAlertDialog.CustomDialogInterface() {

					@Override
					public void onClick(View view) {
						mCustomDialog.dismiss();
					}
				});

	}
	
	/**
	 * 发送广播，通知信息成功
	 * 广播中携带订单ID和消息码
	 */
	private void SendMessageSuccess(String orderId,int msgCode){
		// Any receiver registered for this action gets the order ID and message code; within this
		// adapter the codes sent are 1 for cancel and 4 for pay.
		Intent intent = new Intent("ACTION_MSGCODE_ORDERID");
		intent.putExtra("orderId", orderId);
		intent.putExtra("msgCode", msgCode);
		context.sendBroadcast(intent);
	}
	
}
