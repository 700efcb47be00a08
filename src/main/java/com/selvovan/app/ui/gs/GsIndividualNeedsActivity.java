/*
 * Builds a free-text note of special requests and loads a list of entries for a user and service.
 * Six buttons each toggle a fixed phrase in or out of the note, and the confirm button returns the
 * note under "content" with RESULT_OK. initView reads "id" and "serviceId" from the intent. When
 * id is present it shows a loading dialog and queues task 35 with MainService, and refresh later
 * receives that task's list and fills the ListView adapter. The buttons edit the StringBuffer and
 * then copy it into the EditText, but confirm reads the EditText itself.
 */
package com.selvovan.app.ui.gs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.adapter.PersonalityNeedAdapter;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个性需求
 */
public class GsIndividualNeedsActivity extends BaseActivity{
	private ListView personalityNeed_ListView;
	private ImageButton btnReturn;//返回按钮
	private EditText content_et;
	private Button need1_btn,need2_btn,need3_btn,need4_btn,need5_btn,need6_btn,sure_btn;
	/**
	 * The buttons toggle against this buffer, not against the EditText. Text typed by hand is not
	 * seen here and is replaced by the next toggle's setText.
	 */
	private StringBuffer stringBuffer;
	private String content;
	private PersonalityNeedAdapter adapter;
	/**
	 * Taken from the intent. If id is null, nothing is loaded and the list stays empty.
	 */
	String id,serviceId;
	
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.gs_individual_needs);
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
	    content_et = (EditText) findViewById(R.id.content_et);
	    need1_btn = (Button) findViewById(R.id.need1_btn);
	    need2_btn = (Button) findViewById(R.id.need2_btn);
	    need3_btn = (Button) findViewById(R.id.need3_btn);
	    need4_btn = (Button) findViewById(R.id.need4_btn);
	    need5_btn = (Button) findViewById(R.id.need5_btn);
	    need6_btn = (Button) findViewById(R.id.need6_btn);
	    sure_btn = (Button) findViewById(R.id.sure_btn);
	    personalityNeed_ListView = (ListView) findViewById(R.id.personalityNeed_ListView);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText("个性需求");	
    	btnReturn.setVisibility(View.VISIBLE);
    	stringBuffer = new StringBuffer();
    	id = getIntent().getStringExtra("id");
    	serviceId = getIntent().getStringExtra("serviceId");
    	// Only a present id starts the dialog and the request. serviceId may still be null and is
    	// passed as is.
    	if(id!=null){
    	showProgressDialog(this,id,serviceId);}
	}

	 /**
     * 注册监听事件函数
     */
	@Override
    protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		 need1_btn.setOnClickListener(this);
		 need2_btn.setOnClickListener(this);
		 need3_btn.setOnClickListener(this);
		 need4_btn.setOnClickListener(this);
		 need5_btn.setOnClickListener(this);
		 need6_btn.setOnClickListener(this);
		 sure_btn.setOnClickListener(this);
	}
	
	 /**
     * 监听事件
     * @param v
     */
	@Override
    public void onClick(View v) {
       Intent intent = new Intent();
       int index;
       switch (v.getId()) {
           case R.id.imgBtnReturn:
               finish();
               break;
           case R.id.need1_btn://点击的时候有，再点击的时候消失
        	   // Each phrase includes its trailing comma, so the whole phrase is matched and
        	   // removed. For example, with the buffer "上门前打个电话,干的好长期用," the lookup returns 8, and
        	   // delete(8, 15) leaves "上门前打个电话,". A result of -1 means the phrase is absent, so it
        	   // is appended instead.
        	   index=stringBuffer.lastIndexOf("干的好长期用,");//如果是负一，就是没找到这个字符
        	   if(index==-1){
        		   // append returns the same buffer, so the buffer and the field show the same
        		   // text afterwards.
        		   content_et.setText(stringBuffer.append("干的好长期用,"));  
        	   }else{
        		   stringBuffer.delete(index,index+"干的好长期用,".length());
              		   content_et.setText(stringBuffer); 
        	   }
        	   break;
           case R.id.need2_btn:
        	   // Same toggle as need1: remove the phrase if present, otherwise append it. The four
        	   // cases below repeat it with their own phrases.
        	   index=stringBuffer.lastIndexOf("上门前打个电话,");
        	   if(index==-1){
        		 content_et.setText(stringBuffer.append("上门前打个电话,"));  
        	   }else{
        		  stringBuffer.delete(index, index+"上门前打个电话,".length());
        		  content_et.setText(stringBuffer);
        	   }
        	   break;
           case R.id.need3_btn:
        	   index=stringBuffer.lastIndexOf("要干活麻利的阿姨,");
        	   if(index==-1){
            		 content_et.setText(stringBuffer.append("要干活麻利的阿姨,"));  
            	}else{
            		  stringBuffer.delete(index,index+"要干活麻利的阿姨,".length());
            		  content_et.setText(stringBuffer);
            	}
        	   break;
           case R.id.need4_btn:
        	   index=stringBuffer.lastIndexOf("我家有狗狗,");
        	   if(index==-1){
            		 content_et.setText(stringBuffer.append("我家有狗狗,"));  
            	}else{
            		  stringBuffer.delete(index, index+"我家有狗狗,".length());
            		  content_et.setText(stringBuffer);
            	}
        	   break;
           case R.id.need5_btn:
        	   index=stringBuffer.lastIndexOf("很久没打扫了,");
        	   if(index==-1){
            		 content_et.setText(stringBuffer.append("很久没打扫了,"));  
            	}else{
            		  stringBuffer.delete(index, index+"很久没打扫了,".length());
            		  content_et.setText(stringBuffer);
            	}
        	   break;
           case R.id.need6_btn:
        	   index=stringBuffer.lastIndexOf("重点打扫厨房,");
        	   if(index==-1){
            		 content_et.setText(stringBuffer.append("重点打扫厨房,"));  
            	}else{
            		  stringBuffer.delete(index, index+"重点打扫厨房,".length());
            		  content_et.setText(stringBuffer);
            	}
        	   break;
           case R.id.sure_btn:
        	   // Reads the field rather than the buffer, so hand edits are kept. An empty field
        	   // returns "".
        	   content=content_et.getText().toString();
        	   Bundle bundle = new Bundle();
        	   bundle.putString("content", content);
        	   // Setting the class does not route the result; it still goes to the activity that
        	   // started this one.
        	   intent.setClass(this, GsViewFloorMaintenanceActivity.class);
        	   intent.putExtras(bundle);
        	   this.setResult(RESULT_OK, intent);
			   this.finish();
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
		// param[0] carries the task id as an Integer. For task 35, param[1] carries the list of
		// row maps.
		int type=(Integer) param[0];
		switch (type) {
		case 35: 
			// The dialog is dismissed before the network check, so it closes on both the loaded
			// branch and the no-network branch.
			mDialog.dismiss();
			if (ConstantsUtil.NetworkStatus){
				
				List<Map<String, Object>> releaseList = (ArrayList<Map<String, Object>>) param[1];
				// A null or empty list leaves the ListView without an adapter, so nothing is
				// shown.
				if(releaseList!=null&&releaseList.size()!=0){
				adapter=new PersonalityNeedAdapter(this, releaseList);
				personalityNeed_ListView.setAdapter(adapter);  }
			}else {
				Toast.makeText(getApplicationContext(), "请开启本机网络！",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
    /**
     * 进度条
     */
    public void showProgressDialog(Context mContext, String id, String serviceId) {
  	  // mDialog is the inherited field that refresh dismisses when task 35 answers.
  	  mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		// Set after show, so the loading layout replaces the dialog's default content.
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("serviceId",serviceId);
		paramsMap.put("userId",id);
		// The id 35 must match the case in refresh. The server parameters are passed as
		// "serviceId" and "userId".
		Task mTask = new Task(35,paramsMap);
		MainService.newTask(mTask);
    }
   
}
