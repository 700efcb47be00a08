/*
 * Lets a signed-in user book a service order: pick a time, a service address and free-text needs,
 * optionally tick extra services, then submit. When a user id is cached, onCreate queues task 34
 * to fetch the extra services for this service id; refresh fills the list from the reply.
 * Submitting validates the time and address text, wraps the choices in an OrderInfo and queues
 * task 8; refresh handles that reply and, on success, opens the order status screen. Both requests
 * share the loading dialog mDialog, which refresh dismisses.
 */
package com.selvovan.app.ui.gs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.adapter.PersonalityServiceAdapter;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.OrderInfo;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.model.ServiceAddress;
import com.selvovan.app.model.ServiceCategory;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.ui.NotOpenActivity;
import com.selvovan.app.ui.order.OrderStatusCommitActivity;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.utils.publicTimeSet;
import com.selvovan.app.widget.CustomAlertDialogToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsViewFloorMaintenanceActivity extends BaseActivity{
	/**
	 * DATE_DIALOG_ID and State are both 1 but do not clash: one is a dialog id, the other an
	 * activity request code.
	 */
	private static final int SHOW_DATAPICK=0;  
	private static final int DATE_DIALOG_ID=1;
	private static final int State=1;  
	/**
	 * Request code for the personal-needs screen; onActivityResult reads its "content" extra.
	 */
	private static final int Need=2;  
    private int mYear;  
    private int mMonth;  
    private int mDay;  
    private Button  commit_order_btn;
    private TextView show_date_tv,individual_needs_tv,show_address_tv,reserve_hint_TV;
    private LinearLayout time_ll,address_ll;
    private ImageButton btnReturn;
    /**
     * id stays null unless a cached user carries an id, and every login-gated action checks it.
     */
    String id,serviceId,addressId,cellName,detailAddress,individual_needs;
    private String show_date,show_address,serviceName,urllink,priceDescription;
    /**
     * Read from the launching intent; the back button uses it to decide whether to reopen the full
     * service list.
     */
    private int flag;//源指示
    /**
     * True means no order request is in flight.
     */
    private boolean loadingFlag=true;
    private PersonalityServiceAdapter adapter;
    private ListView personalityService_ListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_view_floor_maintenance);
        findViewById();
        initView();
        setOnClickListener();
    }
    @Override
	protected void findViewById() {
    	//表题
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
		reserve_hint_TV = (TextView) findViewById(R.id.reserve_hint_TV);//价格说明
		//按钮
		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);//提交订单
		show_date_tv= (TextView) findViewById(R.id.show_date_tv);//服务时间
		time_ll=(LinearLayout)findViewById(R.id.time_ll);
		address_ll=(LinearLayout)findViewById(R.id.address_ll);
		individual_needs_tv=(TextView)findViewById(R.id.individual_needs_tv);//个性化需求
		show_address_tv=(TextView)findViewById(R.id.show_address_tv);//显示地址
		personalityService_ListView=(ListView)findViewById(R.id.personalityService_ListView);//个性化服务ListView
	}
	@Override
	protected void initView() {
		serviceId=getIntent().getStringExtra("id");//服务项目id
		serviceName=getIntent().getStringExtra("serviceName");//服务项目名称
		urllink=getIntent().getStringExtra("urllink");
		priceDescription=getIntent().getStringExtra("priceDescription");
		tvTitle.setText(serviceName);
		reserve_hint_TV.setText(priceDescription);
		btnReturn.setVisibility(View.VISIBLE);
		flag=getIntent().getIntExtra("flag", 0);
		//设置从缓存本地获取用户id
		RegisteredUser registeredUser = InitApplication.mSpUtil.getRegisteredUser();
		if (registeredUser == null) {
			registeredUser = new RegisteredUser();
		}
		id=registeredUser.getId();
		// Extra services are only requested for a logged-in user; otherwise the list keeps its
		// layout visibility.
		if(id!=null) showProgressDialog(this,id,serviceId);//个性化附加服务
	}
	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		time_ll.setOnClickListener(this);
		address_ll.setOnClickListener(this);
		individual_needs_tv.setOnClickListener(this);
		commit_order_btn.setOnClickListener(this);
		reserve_hint_TV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent it=new Intent();
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			// With flag 2 the full service screen is started before finishing; with 1 or any other
			// value the screen simply closes.
			flag=getIntent().getIntExtra("flag", 0);
			if(flag==1){
				finish();
			}else if(flag==2){
				it.setClass(this, GsViewFullServiceActivity.class);
				startActivity(it);
			}
			finish();
			break;
		case R.id.reserve_hint_TV://打开链接页面
			it.setClass(this, NotOpenActivity.class);
			it.putExtra("urllink", urllink);
			startActivity(it);
			break;
		case R.id.time_ll://时间选择
			// The picker writes its result straight into show_date_tv, which validateData later
			// reads.
			publicTimeSet.showDateTimePickerDialog(this, show_date_tv);
			break;
		case R.id.address_ll://服务地址跳转到地址查询界面
			if(id!=null){
				it.setClass(this, GsServiceAddressActivity.class);
				it.putExtra("flag", 2);//表示区分服务地址跳转
				it.putExtra("State", State);
				// The picked address comes back through onActivityResult under request code State.
				startActivityForResult(it, State);
			}else{
				CustomAlertDialogToast.CustomAlertDialog(this,"请先登录");
			}
			break;
		case R.id.individual_needs_tv://个性化需求跳转个性化服务Activity
			if(id!=null){
				it.setClass(this, GsIndividualNeedsActivity.class);
				it.putExtra("id", id);
				it.putExtra("serviceId", serviceId);
				startActivityForResult(it, Need);
			}else{
				CustomAlertDialogToast.CustomAlertDialog(this,"请先登录");
			}
			break;
		case R.id.commit_order_btn://提交订单
			if(id!=null){
				// loadingFlag blocks a second submit while task 8 is pending; it is set back to
				// true when validation fails or when refresh handles the reply.
				if(loadingFlag){
					loadingFlag=false;
					if(validateData())
					showProgressDialog(this,1);
					else
					loadingFlag=true;
				}else{
					Toast.makeText(getApplicationContext(), "订单正在提交,请稍后再点击!", Toast.LENGTH_SHORT).show();
				}
			}else{
				CustomAlertDialogToast.CustomAlertDialog(this,"请先登录");
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void refresh(Object... param) {
		// param[0] is the task number queued with MainService.newTask, 8 for order submit and 34
		// for extra services, and param[1] carries its result.
		int type=(Integer) param[0];
		switch (type) {
		case 8:
			// Both replies dismiss the shared loading dialog before anything else.
			mDialog.dismiss();
			loadingFlag=true;
			if(ConstantsUtil.NetworkStatus){
				Map<String, Object> map=(Map<String,Object>)param[1];
				String result=map.get("result").toString();
				// Result "-1" means the server was not reached, "0" means the order was accepted,
				// and any other value means it was refused.
				if(!result.equals("-1")){
					if(result.equals("0")){//0受理成功--------创建并启动订单状态提交界面
						String orderId=map.get("id").toString();
						Intent intent=new Intent();
						intent.setClass(this, OrderStatusCommitActivity.class);
						intent.putExtra("serviceName", serviceName);
						// show_date and show_address were captured by validateData just before
						// submit, so they match what was sent.
						intent.putExtra("serviceTime", show_date);
						intent.putExtra("serviceAddress", show_address);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
						finish();
					}else{//受理失败
						Toast.makeText(getApplicationContext(), "订单提交失败！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "连接服务器失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "请开启本机网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 34:
			mDialog.dismiss();
			if(ConstantsUtil.NetworkStatus){//获取个性化列表成功
				List<Map<String,Object>> releaseList = (ArrayList<Map<String, Object>>) param[1];
				// A null or empty list leaves the ListView untouched and adapter null, so no extra
				// services are sent with the order.
				if(releaseList!=null&&releaseList.size()!=0){
					personalityService_ListView.setVisibility(View.VISIBLE);
					adapter=new PersonalityServiceAdapter(this, releaseList);
					personalityService_ListView.setAdapter(adapter);
				}
			}else{
				Toast.makeText(getApplicationContext(), "请开启本机网络！", Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}
	/**数据验证*/
	@Override
	protected boolean validateData() {
		// The text of the two fields is copied into fields here because the order request and the
		// next screen use these copies.
		show_date=show_date_tv.getText().toString();
		show_address=show_address_tv.getText().toString();
		//服务时间
		boolean flag=true;
		// Only the first missing field is reported: with both empty, just the time toast shows.
		if(TextUtils.isEmpty(show_date)){
				Toast.makeText(getApplication(), "请选择服务时间", Toast.LENGTH_SHORT).show();
				flag=false;
			//服务地址
		}else if(TextUtils.isEmpty(show_address)){
				Toast.makeText(getApplication(), "请选择服务地址", Toast.LENGTH_SHORT).show();
				flag=false;
		}
		return flag;
	}
	
	//设置日期  
    private void setDateTime() {  
        // Fills the date fields with today's values; DatePickerDialog reads them as its start
        // date.
        final Calendar c = Calendar.getInstance();  
        mYear = c.get(Calendar.YEAR);  
        mMonth = c.get(Calendar.MONTH);  
        mDay = c.get(Calendar.DAY_OF_MONTH);  
    }  
      
    private void updateDateDisplay() {
    	
        // Month is stored zero-based, so month index 2 and day 5 become "03" and "05" through the
        // pad-to-two-digits branches.
        show_date_tv.setText(new StringBuilder().append(mYear).append("-")  
                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))  
                .append("-").append((mDay < 10) ? ("0" + mDay) : mDay));  
    }
    /**
     * Stores the chosen date and rewrites show_date_tv in the padded year-month-day form.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {  
        @Override  
        public void onDateSet(DatePicker view, int year, int monthOfYear,  
                int dayOfMonth) {  
            mYear = year;  
            mMonth = monthOfYear;  
            mDay = dayOfMonth;  
            updateDateDisplay();  
        }   
    };
    /**
     * A SHOW_DATAPICK message opens the date dialog through showDialog, which then calls
     * onCreateDialog.
     */
    Handler dateandtimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_DATAPICK:
                   showDialog(DATE_DIALOG_ID);
           
            	break;
            }
        }
    };
    @Override  
    protected Dialog onCreateDialog(int id) {  
        switch (id) {  
        case DATE_DIALOG_ID:  
         // Starts the picker on the current mYear, mMonth and mDay; any other id gets null.
         return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);  
        }  
        return null;  
    }
    /**
	 * 创建订单请求
	 * @param mContext
	 * @param sign
	 */
	public void showProgressDialog(Context mContext,int sign) {
		// Replaces mDialog, so only the latest loading dialog is held for refresh to dismiss.
		mDialog = new AlertDialog.Builder(mContext).create();
		//show方法和setContentView方法的顺序不能颠倒，要先show,再setContentView()
		mDialog.show();
		// The content view is set after show, as the comment above notes, so the progress layout
		// replaces the empty alert.
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		//提交订单数据封装
		OrderInfo orderInfo=new OrderInfo();
		switch (sign) {
		case 1://提交订单数据封装
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			orderInfo.setRegisteredUserId(id);//用户id
			ServiceCategory serviceCategory=new ServiceCategory();
			serviceCategory.setId(serviceId);
			orderInfo.setServiceCategory(serviceCategory);
			ServiceAddress serviceAddress=new ServiceAddress();
			// addressId is whatever the address screen last returned, and may be null if none was
			// chosen.
			serviceAddress.setId(addressId);
			orderInfo.setServiceAddress(serviceAddress);
			// Appends the literal ":00" to whatever text the time field shows.
			orderInfo.setServiceDate(show_date+":00");//日期
			orderInfo.setOtherNeed(individual_needs);//服务需求
			if (adapter != null) {
				// Checked extra services are only attached once task 34 has built the adapter.
				orderInfo.setAdditionalServiceIdList(adapter.getCheckedAdditionalServiceIdList());//附加服务
			}
			paramsMap.put("orderInfo", orderInfo);
			// The service type is sent as the fixed value 1 with every order from this screen.
			paramsMap.put("serviceType", 1);//服务类型
			Task mTask = new Task(8,paramsMap);
			MainService.newTask(mTask);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are only applied when the child screen returned RESULT_OK; a cancel keeps the
		// earlier choice.
		if (requestCode == State && resultCode == RESULT_OK) {
			cellName=data.getExtras().getString("cellName");
			detailAddress=data.getExtras().getString("detailAddress");
			addressId=data.getExtras().getString("addressId");
			// The cell name is prefixed only when it is present and not the text "null", so "A"
			// and "B" give "AB", while "null" and "B" give just "B".
			if(cellName!=null&&!cellName.equals("")&&!cellName.equals("null")){
				show_address=cellName+detailAddress;
			}else{
				show_address=detailAddress;
			}
			show_address_tv.setText(show_address);
		}else if(requestCode == Need && resultCode == RESULT_OK){
			// The needs text is kept both for display and for setOtherNeed in the order request.
			individual_needs=data.getExtras().getString("content");
			individual_needs_tv.setText(individual_needs);
		}
		
	}
	
	/**
	 * 个性化所发请求
	 * @param mContext
	 * @param id
	 * @param serviceId
	 */
	public void showProgressDialog(Context mContext,String id,String serviceId) {
		// Uses its own loading dialog, which refresh dismisses under type 34.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// The parameters shadow the fields, so this sends whatever id and serviceId the caller
		// passes.
		paramsMap.put("serviceId", serviceId);//服务项目id
		paramsMap.put("userId", id);//用户id
		Task mTask = new Task(34,paramsMap);
		MainService.newTask(mTask);
	}
}
