/*
 * Shows the user's coupons on two tabs, valid and invalid, using fixed sample entries built in
 * code. A tab click sets orderType to 1 or 2, getlist clears the shared couponslist and refills it
 * through initListData with code 0 or 1, and setBackground then highlights the chosen tab. The
 * other clickable views open the rules screen or close the activity. onCreate loads the valid list
 * once, without touching the tab styling.
 */
package com.selvovan.app.ui.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.adapter.CouponsListAdapter;
import com.selvovan.app.model.CouponsInfo;
import com.selvovan.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 *
 */
public class CouponsListActivity  extends BaseActivity {
	
	private  TextView    coupons_rules_tv;//使用规则
	
	private  ImageView    current_img;
	
	private  ImageView    history_img;
	
	private TextView      coupons_y_tv;
	
	private TextView      coupons_n_tv;
	
	
	private ListView      coupons_list_lv;
	
	
	/**
	 * Single list shared by every load and handed to each new adapter; getlist empties it before
	 * each refill.
	 */
	private   List<CouponsInfo>  couponslist=new ArrayList<CouponsInfo>();
	
	private CouponsListAdapter couponsAdapter;
	
	/**
	 * Tab code: 1 means valid and 2 means invalid. It differs from the 0/1 codes that initListData
	 * and the adapter take.
	 */
	private int   orderType=1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_list);
		
		findViewById();
		initView();
		setOnClickListener();
		
		// The first load can skip clearing because couponslist starts empty.
		initListData(0);
		
	}

	@Override
	protected void findViewById() {
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		btnReturn=(ImageButton)findViewById(R.id.imgBtnReturn);
		
		coupons_rules_tv =(TextView)findViewById(R.id.coupons_rules_tv);
		
		coupons_y_tv         =(TextView)findViewById(R.id.coupons_y_tv);
		coupons_n_tv         =(TextView)findViewById(R.id.coupons_n_tv);
		
		
		
		current_img           =(ImageView)findViewById(R.id.current_img);
		history_img           =(ImageView)findViewById(R.id.history_img);

		coupons_list_lv       =(ListView)findViewById(R.id.coupons_list_lv);
	}

	@Override
	protected void initView() {
		tvTitle.setText("我的优惠券");
		btnReturn.setVisibility(View.VISIBLE);
		
	}
	
	

	/**
	 * Appends to couponslist without clearing it, so any call after the first must be preceded by
	 * couponslist.clear(), as getlist does. Code 0 builds valid entries and code 1 builds invalid
	 * ones. Any other code adds nothing and keeps the current adapter.
	 */
	private void initListData(int type) {
		
		
		switch (type) {
		case 0:  //有效优惠券
		
			
			couponslist.add(new  CouponsInfo("123431",20,"全场","2016-3-31"));
			couponslist.add(new  CouponsInfo("245687",100,"厨卫","2015-2-01"));

			// The third argument sets the adapter's display mode and matches the case code.
			couponsAdapter=new CouponsListAdapter(this, couponslist,0);  //0 是有效、1 是无效
			coupons_list_lv.setAdapter(couponsAdapter);
			
			break;
		case 1:  //无效优惠券
		
		
			couponslist.add(new  CouponsInfo("923568",5,"已过期","2016-3-31"));
			couponslist.add(new  CouponsInfo("565687",20,"已使用","2015-2-01"));
			couponslist.add(new  CouponsInfo("923568",5,"已过期","2016-3-31"));
			couponslist.add(new  CouponsInfo("565687",20,"已使用","2015-2-01"));
			
			couponsAdapter=new CouponsListAdapter(this, couponslist,1);  //0 是有效、1 是无效
			coupons_list_lv.setAdapter(couponsAdapter);
			
			break;

		default:
			break;
		}
		
		
		
	}
	
	

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);
		coupons_rules_tv.setOnClickListener(this);
		
		coupons_y_tv.setOnClickListener(this);
		coupons_n_tv.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		
		switch(v.getId())
		{
		
		case R.id.coupons_y_tv: //有效优惠券
			
			orderType = 1;
			// Refill the list before restyling so the tab that is drawn and the data always agree.
			getlist(orderType);
			setBackground(orderType);
					
			break;
			
		case R.id.coupons_n_tv: //无效优惠券
		
			orderType = 2;
			getlist(orderType);
			setBackground(orderType);
			break;
			
		case  R.id.coupons_rules_tv: 
			intent.setClass(this, CouponsRulesActivity.class);
			startActivity(intent);
			break;
			
		case  R.id.imgBtnReturn:
			
			finish();
			break;
			
			default:
				break;
		}
		
	}
	
	
	
	/**
	 * Translates a tab code into an initListData code, so 1 becomes 0 and 2 becomes 1. Any other
	 * value clears the list and loads nothing.
	 */
	private void getlist(int orderType) {

		couponslist.clear();// 清空适配器之前要清空数据源
		switch (orderType) {
		case 1: // 有效优惠券


			initListData(0);

			break;
		case 2: // 无效优惠券

			initListData(1);

			break;
		default:
			break;
		}

	}
	
	

	/**
	 * Moves the selected underline drawable and the coral text colour to the chosen tab, and gives
	 * the other tab the plain line and grey colour. Values other than 1 or 2 change nothing.
	 */
	private void setBackground(int orderType) {
		switch (orderType) {
		case 1:

			current_img.setBackgroundResource(R.drawable.tab_line_select);

			history_img.setBackgroundResource(R.drawable.tab_line);

			coupons_y_tv.setTextColor(getResources().getColor(R.color.coral));
			coupons_n_tv.setTextColor(getResources().getColor(R.color.zhonghui));

			break;
		case 2:

			current_img.setBackgroundResource(R.drawable.tab_line);

			history_img.setBackgroundResource(R.drawable.tab_line_select);

			coupons_y_tv.setTextColor(getResources().getColor(R.color.zhonghui));
			
			coupons_n_tv.setTextColor(getResources().getColor(R.color.coral));
		
			break;

		default:
			break;
		}
	}


	@Override
	public void refresh(Object... param) {

	}

	


	@Override
	protected boolean validateData() {
		return false;
	}

	

}
