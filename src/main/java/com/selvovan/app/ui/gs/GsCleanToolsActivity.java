/*
 * Shows a grid of three ways to supply cleaning items, highlights the choice saved earlier, and
 * returns the tapped choice to the caller. onCreate binds the views, builds the grid from ItemText
 * and then registers listeners. The intent extra "type" sets the title, and it also picks which
 * saved position in InitApplication.mSpUtil is read at start and written on a tap. A tap saves the
 * position, puts the label under "ItemText" in a result intent and finishes with RESULT_OK.
 */
package com.selvovan.app.ui.gs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.CleanToolsAdapter;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 清洁工具
 */
public class GsCleanToolsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private GridView gridview;
	private CleanToolsAdapter cleanToolsAdapter;
	private ArrayList<Map<String,Object>> menuList;
    /**
     * These labels are the only grid data, so grid positions 0 to 2 map one to one onto this
     * array.
     */
    private String [] ItemText = {"我家里有","阿姨代买\n凭发票支付","我来准备"};
	/**
	 * Read from the intent with a default of 0. Only 1 uses the consumables slot, and every other
	 * value uses the clean tools slot.
	 */
	private int type;
	private ImageButton btnReturn;//返回按钮
	private RadioButton check_RadBtn;
	
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.gs_cleaning_tools);
	        // Must run before initView and setOnClickListener, because both use the view fields it
	        // assigns.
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
	    gridview = (GridView) findViewById(R.id.GridView);
	}
	
	@Override
	protected void initView() {
		//根据传值的不同设置标题名
		type = getIntent().getIntExtra("type", 0);
    	// For any value other than 1 or 2, including a missing extra (0), the title keeps whatever
    	// the layout sets.
    	if(type==1){
    		tvTitle.setText("消耗品");
    	}else if(type==2){
    		tvTitle.setText("保洁套装");
    	}
    	btnReturn.setVisibility(View.VISIBLE);
    	
    	//设置清洁工具表格属性
    	 menuList = new ArrayList<Map<String, Object>>();  
    	 for (int i = 0; i < ItemText.length; i++) {
    		 Map<String, Object> map = new HashMap<String, Object>();
			 map.put("ItemText",ItemText[i]); 
			 menuList.add(map);
			
		 }
    	cleanToolsAdapter = new CleanToolsAdapter(this,menuList);
    	// Restores the saved highlight. Type 2 and a missing extra both read the clean tools
    	// position.
    	if(type==1){
    		cleanToolsAdapter.setSelectedPosition(InitApplication.mSpUtil.getConsumablesPosition());
    	}else{
    		cleanToolsAdapter.setSelectedPosition(InitApplication.mSpUtil.getCleanToolsPosition());
    	}
	    gridview.setAdapter(cleanToolsAdapter);
	}

	 /**
     * 注册监听事件函数
     */
	@Override
    protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		gridview.setOnItemClickListener(this);
	}
	
	 /**
     * 监听事件
     * @param v
     */
	@Override
    public void onClick(View v) {
       switch (v.getId()) {
           case R.id.imgBtnReturn:
               finish();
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
		
	}
	
	/**
     * 选择清洁工具时，保存所选位置并返回所选项
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		 // position indexes menuList directly because the adapter was built from it in the same
		 // order.
		 String ItemText = menuList.get(position).get("ItemText").toString();
		 cleanToolsAdapter.setSelectedPosition(position);
	 		cleanToolsAdapter.notifyDataSetChanged();
		 	// This must use the same branch as initView, so that the saved slot is the one
		 	// restored next time.
		 	if(type==1){
		 		InitApplication.mSpUtil.setConsumablesPosition(position);
		 	}else{
		 		InitApplication.mSpUtil.setCleanToolsPosition(position);
		 	}
		 	 
	    	 // The result goes back to whichever activity started this one. The class set here
	    	 // only travels inside the intent.
	    	 intent.setClass(this, CleanTimeRangeActivity.class);
			 bundle.putString("ItemText",ItemText);
	    	 intent.putExtras(bundle);
	     	this.setResult(RESULT_OK, intent);
			this.finish();
		    
	}
}
