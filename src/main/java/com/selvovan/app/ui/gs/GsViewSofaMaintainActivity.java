/*
 * Shows sofa maintenance with a fixed title and price text. Only the back button gets a listener,
 * and onClick acts on the "flag" extra read in initView, opening GsViewFullServiceActivity first
 * when it is 2.
 */
package com.selvovan.app.ui.gs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.ui.BaseActivity;

/**
 * 沙发保养
 */
public class GsViewSofaMaintainActivity  extends BaseActivity{
	private ImageButton btnReturn;// 标题栏返回按钮
	private TextView reserve_hint_TV;
	private int flag;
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
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		btnReturn = (ImageButton) findViewById(R.id.imgBtnReturn);// 标题栏返回按钮
		reserve_hint_TV=(TextView)findViewById(R.id.reserve_hint_TV);
	}

	@Override
	protected void initView() {
		tvTitle.setText("沙发保养");
		btnReturn.setVisibility(View.VISIBLE);
		reserve_hint_TV.setText("单座，80元/套；双座，160元/套");
		flag = getIntent().getIntExtra("flag", 0);
				
	}

	@Override
	protected void setOnClickListener() {
		btnReturn.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		// onClick ignores which view was tapped. Flag 2 opens the full-service list, and finish()
		// runs for every flag value.
		if(flag==1){
			GsViewSofaMaintainActivity.this.finish();
		}else if(flag==2){
			Intent mGServicesT = new Intent(GsViewSofaMaintainActivity.this, GsViewFullServiceActivity.class);
			startActivity(mGServicesT);
		}
		GsViewSofaMaintainActivity.this.finish();
	}
	@Override
	public void refresh(Object... param) {
		
	}
	@Override
	protected boolean validateData() {
		// This always reports the data as invalid.
		return false;
	}



}
