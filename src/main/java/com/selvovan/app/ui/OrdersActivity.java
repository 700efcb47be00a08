/*
 * Shows the signed-in user's orders in two tabs, current (orderType 1) and history (orderType 2),
 * in an XListView whose rows come from curList. Page loads go out as Task 10 through MainService
 * from showProgressDialog, and the reply comes back in refresh(), which strips the element
 * carrying totalPage and fills curList only if the reply's tab is still selected. Cancel (Task 9)
 * and refund (Task 21) requests take the same dialog-then-refresh route, and
 * ACTION_MSGCODE_ORDERID broadcasts trigger cancel, reload or payment. With no stored user id the
 * screen starts OwnerLogin for result and reruns initView once it returns RESULT_OK.
 */
package com.selvovan.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.adapter.OrderListAdapter;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.OrderInfo;
import com.selvovan.app.model.PageQuery;
import com.selvovan.app.model.RechargeInfo;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.ui.gs.PaymentOrRechargeActivity;
import com.selvovan.app.ui.oa.OwnerLogin;
import com.selvovan.app.ui.order.OrderInfoDetailActivity;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户订单
 */
public class OrdersActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener {

	private TextView current_order_tv ,history_order_tv; // 当前订单和历史订单

	private ImageView current_img,history_img; // 当前 历史 刷新背景

	private TextView no_order_tv;

	private LinearLayout no_login_layout;// 未登录提示视图

	private LinearLayout no_order_layout;// 无订单提示视图

	private Button go_login_btn;// 去登录Button

	private Button afresh_loading_btn;// 重新加载按钮

	private XListView mXListView; // 订单列表

	private OrderListAdapter mOrderListAdapter; // 订单适配器

	/**
	 * Source that getlist filters by keyId into curList when a tab is clicked; removeOrder also
	 * deletes from it.
	 */
	private ArrayList<Map<String, Object>> allList; // 所有订单

	/**
	 * The list handed to the adapter; code here changes it in place (clear, addAll, remove) and
	 * then calls notifyDataSetChanged, rather than assigning a new list.
	 */
	private ArrayList<Map<String, Object>> curList; // 显示订单列表

	private PageQuery<OrderInfo> mPageQuery; // 分页查询实体

	private int currentPageIndex = 0; // 当前订单刷新页数

	private int historyPageIndex = 0; // 历史订单刷新页数

	private int pageIndex = 0; // 订单刷新页数

	private int pageSize = 10; // 每页大小

	/**
	 * Page count taken from the last type-10 reply for each tab; refreshOrders uses it to wrap the
	 * page index back to 0.
	 */
	private int current_totalPage = 0;

	private int history_totalPage = 0;

	/**
	 * 1 selects the current tab and 2 the history tab; it travels with each load so refresh can
	 * ignore replies meant for the other tab.
	 */
	private int orderType = 1; // 订单状态显示属性

	/**
	 * Request code for the OwnerLogin launch in initView; onActivityResult reloads only for this
	 * code together with RESULT_OK.
	 */
	private static final int orderInfoState = 5; // 登录请求码

	/**
	 * Set only from the stored RegisteredUser; when no user is stored it keeps whatever value it
	 * already had.
	 */
	private String id; // 登录用户id （即memberId）

	/**
	 * Views are looked up first because initView uses tvTitle, the list and no_order_tv, and
	 * setOnClickListener needs the buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		current_order_tv = (TextView) findViewById(R.id.current_order_tv);

		history_order_tv = (TextView) findViewById(R.id.history_order_tv);

		current_img = (ImageView) findViewById(R.id.current_img);

		history_img = (ImageView) findViewById(R.id.history_img);

		no_order_tv = (TextView) findViewById(R.id.no_login_tv);

		no_login_layout = (LinearLayout) findViewById(R.id.no_login_layout);

		no_order_layout = (LinearLayout) findViewById(R.id.no_order_layout);

		go_login_btn = (Button) findViewById(R.id.go_login_btn);

		afresh_loading_btn = (Button) findViewById(R.id.afresh_loading_btn);

		mXListView = (XListView) findViewById(R.id.order_listView);
	}

	/**
	 * Also rerun from onActivityResult after a login, so it recreates both lists and the adapter,
	 * resets to the current tab and registers the receiver again before loading page
	 * currentPageIndex.
	 */
	@Override
	protected void initView() {
		registerReceiver(new String[] { "ACTION_MSGCODE_ORDERID" });
		curList = new ArrayList<Map<String, Object>>();
		allList = new ArrayList<Map<String, Object>>();
		mOrderListAdapter = new OrderListAdapter(this, curList, orderType);
		mXListView.setAdapter(mOrderListAdapter);

		tvTitle.setText("订单");

		RegisteredUser member = InitApplication.mSpUtil.getRegisteredUser();
		if(member==null){
			member = new RegisteredUser();
		}else{
			id=member.getId();
		}
		orderType=1;
		if (id != null) {
			showProgressDialog(this, orderType,currentPageIndex,id); // 默认加载当前订单
		} else {
			no_order_tv.setText("您当前未登录,没有当前订单");
			Intent intent = new Intent();
			intent.setClass(OrdersActivity.this, OwnerLogin.class);
			startActivityForResult(intent, orderInfoState); // 登录成功返回后加载当前
																// （或历史）订单

		}

		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(this);

		// Flag 1 stops onResume from reloading right after this load; only the value 2 triggers a
		// reload there.
		InitApplication.mSpUtil.setFirstRefeshOrder(1);
	}
	
	protected void onResume() {
		super.onResume();
		// id is re-read on every resume, so a login finished through go_login_btn, which starts
		// OwnerLogin without a result, is picked up here.
		RegisteredUser member = InitApplication.mSpUtil.getRegisteredUser();
		if(member==null){
			member = new RegisteredUser();
		}else{
			id=member.getId();
		}
		// 第一次加载
		if (id != null) {
			// Orders are reloaded on resume only when the flag is 2, which OwnerLogin sets after a
			// login. This class sets it to 1 (initView) and 0 (after a non-empty load).
			if (InitApplication.mSpUtil.getFirstRefeshOrder()==2) {
				showProgressDialog(this, orderType,currentPageIndex,id); // 默认加载当前订单
			}
		} else {
			no_login_layout.setVisibility(View.VISIBLE);
			no_order_tv.setText("您当前未登录,没有当前订单");
		}
	
	}

	protected void setOnClickListener() {
		current_order_tv.setOnClickListener(this);

		history_order_tv.setOnClickListener(this);

		afresh_loading_btn.setOnClickListener(this);

		go_login_btn.setOnClickListener(this);

		mXListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching tabs first filters allList into curList; only when that leaves nothing and an
		// id exists is a page fetched, and the reply then fills curList.
		case R.id.current_order_tv:
			orderType = 1;
			getlist(orderType);
			setBackground(orderType);

			no_order_layout.setVisibility(View.GONE);

			if (id != null) {
				if (curList.size() != 0) {
					mOrderListAdapter.setOrderType(orderType);
					mOrderListAdapter.notifyDataSetChanged();
				}else{
					mOrderListAdapter.setOrderType(orderType);
					showProgressDialog(this, orderType,currentPageIndex,id); // 默认加载当前订单
				}
			} else {
				no_order_tv.setText("您当前未登录,没有当前订单");

			}

			break;
		// Same as the current tab, but the fetch uses historyPageIndex, so the history tab asks
		// for the page it last reached.
		case R.id.history_order_tv:
			orderType = 2;
			getlist(orderType);
			setBackground(orderType);

			no_order_layout.setVisibility(View.GONE);

			if (id != null) {
				if (curList.size() != 0) {
					mOrderListAdapter.setOrderType(orderType);
					mOrderListAdapter.notifyDataSetChanged();
				}else{
					mOrderListAdapter.setOrderType(orderType);
					showProgressDialog(this, orderType,historyPageIndex,id); // 加载历史订单
				}
			} else {
				no_order_tv.setText("您当前未登录,没有历史订单");

			}
			break;
		case R.id.go_login_btn:
			// Started without a request code, so onActivityResult does not run for it; reloading
			// afterwards depends on onResume and the refresh flag.
			Intent mIntent = new Intent(this, OwnerLogin.class);
			startActivity(mIntent);
			break;
		case R.id.afresh_loading_btn:
			// Retries the selected tab with the pageIndex field, which nothing in this class
			// changes from 0, so page 0 is requested.
			showProgressDialog(this, orderType,pageIndex,id);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param orderType
	 *            订单tab切换刷新背景
	 */
	@SuppressWarnings("deprecation")
	private void setBackground(int orderType) {
		// The selected tab gets the highlighted underline and coral text, the other the plain line
		// and zhonghui text; values other than 1 and 2 change nothing.
		switch (orderType) {
		case 1:
			current_img.setBackgroundResource(R.drawable.tab_line_select);

			history_img.setBackgroundResource(R.drawable.tab_line);

			current_order_tv.setTextColor(getResources().getColor(R.color.coral));
			history_order_tv.setTextColor(getResources().getColor(R.color.zhonghui));
			break;
		case 2:
			current_img.setBackgroundResource(R.drawable.tab_line);

			history_img.setBackgroundResource(R.drawable.tab_line_select);

			current_order_tv.setTextColor(getResources().getColor(R.color.zhonghui));
			history_order_tv.setTextColor(getResources().getColor(R.color.coral));
			break;

		default:
			break;
		}
	}

	/**
	 * Reacts only to ACTION_MSGCODE_ORDERID; msgCode defaults to 0, which matches no branch. Codes
	 * 2 and 3 both reload the tab in orderType and differ only in the page index they pass.
	 */
	@Override
	protected void handleReceiver(Context context, Intent intent) {
		// 广播
		if (intent.getAction().equals("ACTION_MSGCODE_ORDERID")) {
			int msgCode = intent.getIntExtra("msgCode", 0);
			if (msgCode == 1) {
				String orderId = intent.getStringExtra("orderId");
				showProgressCancelOrder(context, orderId);// 取消订单
			} else if (msgCode == 2) {
				showProgressDialog(context, orderType,historyPageIndex,id); // 重新加载订单
														// （当前或历史）订单

			} else if (msgCode == 3) {
				showProgressDialog(context, orderType,currentPageIndex,id); // 重新加载订单
														// （当前或历史）订单

			} else if (msgCode == 4) {
				String orderId = intent.getStringExtra("orderId");
				Intent mIntent = new Intent();
				mIntent.setClass(OrdersActivity.this,PaymentOrRechargeActivity.class);
				mIntent.putExtra("paymentOrRechargeType", 1);
				mIntent.putExtra("orderId", orderId);
				// Opens the payment screen in mode 1 for the given order; the order list is not
				// touched here.
				context.startActivity(mIntent);
			}
		}
	}

	/**
	 * 
	 * @param map
	 *            订单keyid 
	 *            获取订单类型(1-当前订单、2-历史订单)
	 */
	private int getOrderType(Map<String, Object> map) {
		// Maps a keyId to a tab: 32 and 33 give current, 34, 35 and 78 give history, any other
		// value gives 0 so the order shows in neither tab. A map without keyId throws
		// NullPointerException when the null Integer is unboxed for the comparison.
		int orderType = 0;
		Integer keyId = (Integer) map.get("keyId");
		if (keyId == 32) {

			orderType = 1;

		} else if (keyId == 33) {

			orderType = 1;

		} else if (keyId == 34) {

			orderType = 2;

		} else if (keyId == 35) {

			orderType = 2;

		} else if (keyId == 78) {

			orderType = 2;
		}

		return orderType;
	}

	/**
	 * 获取显示订单列表（当前以及历史）
	 */
	private void getlist(int orderType) {
		// Rebuilds curList in allList's order; an orderType other than 1 or 2 leaves it empty.
		curList.clear();
		switch (orderType) {
		case 1:
			for (int j = 0; j < allList.size(); j++) {
				if (1 == getOrderType(allList.get(j))) {
					curList.add(allList.get(j));
				}
			}
			break;
		case 2:
			for (int j = 0; j < allList.size(); j++) {
				if (2 == getOrderType(allList.get(j))) {
					curList.add(allList.get(j));
				}
			}
			break;
		default:
			break;
		}
		mOrderListAdapter.notifyDataSetChanged();
	}

	// 按id合并订单：已存在的替换，不存在的追加
	private void addList(final ArrayList<Map<String, Object>> oldlist,
			final ArrayList<Map<String, Object>> tmplist) {
		// Each incoming order replaces, at the same index, the first existing entry with an equal
		// id string, or is appended when none matches; isin is reset after every item. Example:
		// old ids [a, b] and incoming [b2 with id b, c] give [a, b2, c]. A missing id throws
		// NullPointerException on toString.
		boolean isin = false;
		for (int i = 0; i < tmplist.size(); i++) {
			String id = tmplist.get(i).get("id").toString();
			for (int j = 0; j < oldlist.size(); j++) {
				if (id.equals(oldlist.get(j).get("id").toString())) {
					oldlist.remove(j);
					oldlist.add(j, tmplist.get(i));
					isin = true;
					break;
				}
			}
			if (isin == false) {
				oldlist.add(tmplist.get(i));
			}
			isin = false;
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type and param[1] its result; the loading dialog opened by the
		// matching request method is closed for every type.
		final int type = (Integer) param[0]; // 任务类型
		mDialog.dismiss();

		switch (type) {
		// 取消订单
		case 9:
			mDialog.dismiss();
			// Without network the reply is not read at all; only a toast is shown.
			if (ConstantsUtil.NetworkStatus) {
				Map<String, Object> cancelOnemap = (HashMap<String, Object>) param[1];
				if (cancelOnemap != null) {
					// A result of "0" means success; the order is removed from both local lists
					// and the toast says it moved to history, but the history tab is not reloaded
					// here.
					if (cancelOnemap.get("result").toString().equals("0")) {
						String orderId = cancelOnemap.get("orderId").toString();
						removeOrder(orderId);
						mOrderListAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), "取消成功的订单,已被放入历史订单!",Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "取消订单失败!",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "没有查询到订单信息!",Toast.LENGTH_SHORT).show();

				}
			} else {
				makeToast(getApplicationContext(), R.string.app_network);
			}
			break;

		// 分页加载订单
		case 10:
			mDialog.dismiss();
			// Runs before the network check so the list's pull indicators stop even when the reply
			// can't be used.
			onLoad();
			if (ConstantsUtil.NetworkStatus) {
				final ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) param[1];
				list.trimToSize();
				int orderType =(Integer) param[2];
				int totalpage = 0;
				// The first element of a non-empty reply holds totalPage and is not an order, so
				// it is removed before display. Example: [{totalPage:3}, o1, o2] leaves [o1, o2]
				// and a total of 3; an empty reply gives a total of 0.
				if (list != null && list.size() != 0) {
					totalpage = new Integer(list.get(0).get("totalPage")
							.toString());
					
					list.remove(0);
				}
				// The total is stored under the tab that the task echoes back in param[2], not
				// under the tab selected now. A slow reply after a tab switch still updates the
				// right counter, but leaves the selected tab's list alone.
				if(orderType==1){
					current_totalPage=totalpage;
				}else if(orderType==2){
					history_totalPage=totalpage;
				}
				if (orderType != this.orderType) {
					break;
				}
				
				// The page replaces curList instead of adding to it, so each pull shows one page
				// only.
				curList.clear();
				curList.addAll(list);
				mOrderListAdapter.notifyDataSetChanged();
				
				// A non-empty page sets the flag to 0 so the next onResume doesn't reload; an
				// empty page shows the no-order layout and leaves the flag as it was.
				if(curList!=null&&curList.size()!=0){
					no_login_layout.setVisibility(View.GONE);
					mXListView.setVisibility(View.VISIBLE);
					
					InitApplication.mSpUtil.setFirstRefeshOrder(0);
					
				}else{
					Toast.makeText(getApplicationContext(), "暂无最新订单数据!",
							Toast.LENGTH_SHORT).show();
					no_order_layout.setVisibility(View.VISIBLE);
					no_login_layout.setVisibility(View.GONE);
					mXListView.setPullLoadEnable(false);
				}
			} else {
				makeToast(getApplicationContext(), R.string.app_network);
			}
			break;

		// 申请退款
		case 21:
			mDialog.dismiss();
			// Refund results only produce a toast; a null map shows nothing.
			Map<String, Object> map = (HashMap<String, Object>) param[1];
			if (map != null) {
				if (map.get("result").toString().equals("0")) {
					Toast.makeText(getApplicationContext(), "申请退款成功！",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "申请退款失败！",Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	// 分页 初始化 加载数据dialog
	public void showProgressDialog(Context mContext, int orderType,
			int pageIndex, String id) {
		// Opens a cancelable loading dialog kept in mDialog for refresh to dismiss; its layout is
		// set after show() because an AlertDialog builds its own content when first shown. The
		// query asks for pageSize (10) of this user's orders at pageIndex, newest orderDateTime
		// first, filtered by checkOrderInfo 1 or 2.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);

		mPageQuery = new PageQuery<OrderInfo>();
		OrderInfo orderInfo = new OrderInfo();

		mPageQuery.setPageIndex(pageIndex);
		mPageQuery.setPageSize(pageSize);

		mPageQuery.setOrder1("orderDateTime");
		mPageQuery.setSort1("desc");

		orderInfo.setRegisteredUserId(id);
		switch (orderType) {
		case 1:
			orderInfo.setCheckOrderInfo(1);
			break;
		case 2:
			orderInfo.setCheckOrderInfo(2);
			break;
		default:
			break;
		}

		mPageQuery.setProc(orderInfo);
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("mPageQuery", mPageQuery);
		paramsMap.put("orderType", orderType);

		Task mTask = new Task(10, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * Deletes only the first entry with the given id from curList and then from allList; an
	 * unknown id leaves both unchanged.
	 */
	private void removeOrder(String id) {
		for (int i = 0; i < curList.size(); i++) {
			if (curList.get(i).get("id").toString().equals(id)) {
				curList.remove(i);
				break;
			}
		}
		for (int i = 0; i < allList.size(); i++) {
			if (allList.get(i).get("id").toString().equals(id)) {
				allList.remove(i);
				break;
			}
		}
	}

	/**
	 * Sends Task 9 with only the order id and differentType 1; refresh case 9 removes the order
	 * locally when the result is "0".
	 */
	public void showProgressCancelOrder(Context mContext, String orderId) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setId(orderId);

		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("orderInfo", orderInfo);
		paramsMap.put("differentType", 1);

		Task mTask = new Task(9, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * Sends Task 21 for the logged-in id with the given sign and signType 4; refresh case 21
	 * reports the outcome as a toast.
	 */
	public void showProgressDialogAdd(Context mContext, Integer sign,
			String orderId) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);

		RechargeInfo rechargeInfo = new RechargeInfo();
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		rechargeInfo.setMemberId(id);
		rechargeInfo.setSign(sign);
		paramsMap.put("rechargeInfo", rechargeInfo);
		paramsMap.put("signType", 4);
		Task mTask = new Task(21, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * Stops both pull indicators and stamps the list with the current time as yyyy-MM-dd HH:mm:ss.
	 */
	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String currentTime = dateFormat.format(System.currentTimeMillis());
		mXListView.setRefreshTime(currentTime);
	}

	// 刷新加载订单
	private void refreshOrders() {
		// Each pull moves the selected tab one page on and reloads it, wrapping to page 0 after
		// the last. Example: with current_totalPage 3 the index goes 0, 1, 2, then back to 0 with
		// a toast; with a total of 0 or 1 it stays 0. Both tabs save their index under the same
		// setCurrentPageIndex key.
		switch (orderType) {
		case 1:
			if (currentPageIndex < (current_totalPage - 1)) {
				currentPageIndex++;
			} else {
				currentPageIndex =0;
				Toast.makeText(getApplicationContext(), "已经是最后一页了,重新查询第一页！",Toast.LENGTH_SHORT).show();
			}
			InitApplication.mSpUtil.setCurrentPageIndex(currentPageIndex);
			showProgressDialog(OrdersActivity.this, orderType,currentPageIndex,id);
			break;
		case 2:
			if (historyPageIndex < (history_totalPage - 1)) {
				historyPageIndex++;
			} else {
				historyPageIndex = 0;
				Toast.makeText(getApplicationContext(), "已经是最后一页了,重新查询第一页！",Toast.LENGTH_SHORT).show();
			}
			InitApplication.mSpUtil.setCurrentPageIndex(historyPageIndex);
			showProgressDialog(OrdersActivity.this, orderType,historyPageIndex,id);
			break;
		}

	}

	/** 下拉刷新 **/
	public void onRefresh() {
		// Pull-down and load-more act the same: both advance the page through refreshOrders.
		refreshOrders();
	}

	/** 加载更多 **/
	public void onLoadMore() {
		refreshOrders();
	}

	/** 订单详情 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position 0 is not an order row; other positions are shifted down by one to index
		// curList. Each order map must hold id and serviceName, or toString throws.
		if(position>0){
			String orderId=curList.get(position-1).get("id").toString();
			String serviceName=curList.get(position-1).get("serviceName").toString();
			Intent intent = new Intent();
			intent.setClass(OrdersActivity.this, OrderInfoDetailActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("serviceName", serviceName);
			startActivity(intent);
			overridePendingTransition(R.anim.main_enter, R.anim.main_exit);
		}
	}

	/**
	 * 
	 * 回调更新数据
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to the login request code 5 reruns initView, which re-reads the
		// stored user and loads the current tab.
		super.onActivityResult(requestCode, resultCode, data);
		RegisteredUser member = InitApplication.mSpUtil.getRegisteredUser();
		if(member==null){
			member = new RegisteredUser();
		}
		if (requestCode == orderInfoState&& resultCode == RESULT_OK) {
			initView();
		}
		
	}
}
