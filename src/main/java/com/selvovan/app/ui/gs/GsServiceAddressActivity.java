/*
 * Lists the current user's saved service addresses and hands the chosen one back to the caller.
 * initView reads "State" from the intent and looks up the stored RegisteredUser. If that user has
 * an id, it queues task 6 with a ServiceAddress carrying the id, and refresh fills the list from
 * the returned maps. Tapping a row returns its cellName, detailAddress and id. The add row opens
 * GsAddAddressActivity with State as the request code, and the new address comes back through
 * onActivityResult and is passed to the caller the same way. Both paths finish with RESULT_OK.
 */
package com.selvovan.app.ui.gs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.ServiceAddressAdapter;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.model.ServiceAddress;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务地址
 */
public class GsServiceAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView listView_address;
	private LinearLayout add_address_ll;
	private ImageButton btnReturn;//返回按钮
	/**
	 * Read from the intent with a default of 0. It is both the request code for adding an address
	 * and the key that picks the class in the forwarded result.
	 */
	private int State;
	private ServiceAddressAdapter adapter;
	/**
	 * Kept as a field because onItemClick reads rows from it by position. It stays null until task
	 * 6 answers.
	 */
	private List<Map<String, Object>> releaseList;
	
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.gs_service_address);
	        findViewById();
	        initView(); 
	        setOnClickListener();
	 }
	 /**
     * 根据界面控件的布局文件配置
     */
	@Override
	protected void findViewById() {
	    tvTitle = (TextView) findViewById(R.id.tvTitle);
	    btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);
	    add_address_ll = (LinearLayout) findViewById(R.id.add_address_ll);
	    listView_address = (ListView) findViewById(R.id.listView_address);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText("服务地址");	
    	btnReturn.setVisibility(View.VISIBLE);
    	State = getIntent().getIntExtra("State", 0);
    	RegisteredUser registeredUser = InitApplication.mSpUtil.getRegisteredUser();
    	// A missing stored user is replaced with an empty one so that getId can be called without
    	// a null check.
    	if(registeredUser==null){
    		registeredUser = new RegisteredUser();
    	}
    	String id = registeredUser.getId();
    	if(id!=null){
    	showProgressDialog(this,id);}
	}

	 /**
     * 注册监听事件函数
     */
	@Override
    protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		add_address_ll.setOnClickListener(this);
		listView_address.setOnItemClickListener(this);
	}
	
	 /**
     * 监听事件
     * @param v
     */
	@Override
    public void onClick(View v) {
       Intent intent = new Intent();
       switch (v.getId()) {
           case R.id.imgBtnReturn:
               finish();
               break;
           case R.id.add_address_ll:
        	   intent.setClass(this, GsAddAddressActivity.class);
        	   // onActivityResult only handles the reply when its request code equals State.
        	   startActivityForResult(intent, State);//添加
        	   break;	
           default:
           	break;
       }
       
	}
	
	@Override
	protected boolean validateData() {
		return false;
	}
	
	@Override
	public void refresh(Object... param) {
		int type=(Integer) param[0];
		switch (type) {
		case 6: 
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus){
				
				// This is replaced on each answer. The adapter is only built for a non-empty list,
				// so a null or empty result leaves the previous rows shown.
				releaseList = (ArrayList<Map<String, Object>>) param[1];
				if(releaseList!=null&&releaseList.size()!=0){
				adapter=new ServiceAddressAdapter(this, releaseList);
				listView_address.setAdapter(adapter);  }
				}else{
				makeToast(getApplicationContext(), R.string.app_network);
				}
			break;
			default:
				break;
				
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add, a non-matching code or a null intent is ignored, and this screen stays
		// open.
		if(requestCode==State&&resultCode==RESULT_OK&&data!=null){
			String cellName = data.getExtras().getString("add_name");
			String detailAddress = data.getExtras().getString("add_address");
			String addressId = data.getExtras().getString("addressId");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// States 1 to 5 pick the class stored in the intent. Any other value sends the extras
			// with no class set.
			if(State==1){
				intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			}else if(State==2){
				intent.setClass(this, GsViewNewHouseActivity.class);
			}
			else if(State==3){
				intent.setClass(this, CleanTimeRangeActivity.class);
			}else if(State==4){
				intent.setClass(this, GsViewWestenShutters.class);
			}else if(State==5){
				intent.setClass(this, GsBabySitterActivity.class);
			}
    	 // The added address's "add_name" and "add_address" are passed on under the same keys that
    	 // onItemClick uses.
    	 bundle.putString("cellName",cellName);
    	 bundle.putString("detailAddress",detailAddress);
    	 bundle.putString("addressId",addressId);
    	 intent.putExtras(bundle);
     	this.setResult(RESULT_OK, intent);
		this.finish();
		}
	}
    /**
     * 进度条
     */
    public void showProgressDialog(Context mContext,String id) {
  	  mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		// The request carries only the registered user id inside the ServiceAddress.
		ServiceAddress serviceAddress = new ServiceAddress();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		serviceAddress.setRegisteredUserId(id);
		paramsMap.put("serviceAddress", serviceAddress);
		// The id 6 must match the case in refresh.
		Task mTask = new Task(6,paramsMap);
		MainService.newTask(mTask);
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row maps use the keys cellName, detailAddress and id, and id is passed on as
		// addressId.
		String cellName = releaseList.get(position).get("cellName").toString();
		String detailAddress = releaseList.get(position).get("detailAddress").toString();
		String addressId = releaseList.get(position).get("id").toString();
	    Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	
		// This path sets GsViewFloorMaintenanceActivity whatever State is, unlike
		// onActivityResult. The result still returns to the starting activity.
		intent.setClass(this, GsViewFloorMaintenanceActivity.class);
   	 bundle.putString("cellName",cellName);
   	 bundle.putString("detailAddress",detailAddress);
   	 bundle.putString("addressId",addressId);
   	 intent.putExtras(bundle);
    this.setResult(RESULT_OK, intent);
	this.finish();
	    
	}
}
