/*
 * Presents a fixed set of household service buttons and turns each tap into the launch of a
 * booking screen. onCreate binds the views, sets the title and wires every button to this
 * activity's onClick. onClick picks the target activity, attaches a fixed bundle of extras (flag,
 * service name, page path, id, price text, and for some a type), starts it and then finishes
 * itself. Separately, showProgressDialog opens a loading dialog and queues task 2 with
 * MainService, and refresh handles the reply for that same task code by dismissing the dialog and
 * checking network status. The mDialog field is the state those two methods share.
 */
package com.selvovan.app.ui.gs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvovan.app.R;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.model.ServiceCategory;
import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GsViewFullServiceActivity extends BaseActivity{
	private ImageButton btnReturn;
	/**
	 * Every button here is bound in findViewById and registered in setOnClickListener, but onClick
	 * tells them apart by view id rather than by these references.
	 */
	private Button new_home_wasteland_BT, temporary_cleaning_BT, air_clean_BT, washing_machine_wash_BT,
	frigerator_clean_BT, home_appliances_gift_BT, smoke_exhaust_BT, btnKitchenDisinfection, btnToiletDisinfection,btnCoriaceousSofaMaintain, 
	btnClothArtSofaInAdditionToMites, btnWoodenFurnitureMaintenance, btnFloorPolisher, btnMaintainTheWoodFloors, btnCrystalStoneMaterialMaintenance;
	/**
	 * userId is overwritten from the stored registered user at the start of every click.
	 */
	String userId,id,serviceName,priceDescription ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_view_full_service);

		// These three calls must run in this order, because initView and setOnClickListener
		// dereference the fields that findViewById fills and would otherwise meet null views.
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		// tvTitle is not declared in this class, so it is inherited from BaseActivity; initView
		// sets its text.
		tvTitle =  (TextView) findViewById(R.id.tvTitle);
		btnReturn =  (ImageButton) findViewById(R.id.imgBtnReturn);
		new_home_wasteland_BT =  (Button) findViewById(R.id.new_home_wasteland_BT);
		temporary_cleaning_BT =  (Button) findViewById(R.id.temporary_cleaning_BT);
		air_clean_BT =  (Button) findViewById(R.id.air_clean_BT);
		washing_machine_wash_BT =  (Button) findViewById(R.id.washing_machine_wash_BT);
		frigerator_clean_BT =  (Button) findViewById(R.id.frigerator_clean_BT);
		home_appliances_gift_BT =  (Button) findViewById(R.id.home_appliances_gift_BT);
		smoke_exhaust_BT =  (Button) findViewById(R.id.smoke_exhaust_BT);
		btnKitchenDisinfection =  (Button) findViewById(R.id.btnKitchenDisinfection);
		btnToiletDisinfection =  (Button) findViewById(R.id.btnToiletDisinfection);
		btnCoriaceousSofaMaintain =  (Button) findViewById(R.id.btnCoriaceousSofaMaintain);
		btnClothArtSofaInAdditionToMites =  (Button) findViewById(R.id.btnClothArtSofaInAdditionToMites);
		btnWoodenFurnitureMaintenance =  (Button) findViewById(R.id.btnWoodenFurnitureMaintenance);
		btnFloorPolisher =  (Button) findViewById(R.id.btnFloorPolisher);
	    btnMaintainTheWoodFloors =  (Button) findViewById(R.id.btnMaintainTheWoodFloors);
	    btnCrystalStoneMaterialMaintenance =  (Button) findViewById(R.id.btnCrystalStoneMaterialMaintenance);
	}

	@Override
	protected void initView() {
		tvTitle.setText("全部服务");
		// The return button is made visible here and wired in setOnClickListener, and a click on
		// it ends the activity.
		btnReturn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnClickListener() {
		// Registering this activity as the listener routes every tap to onClick, where
		// view.getId() selects the case.
		btnReturn.setOnClickListener(this);
		new_home_wasteland_BT.setOnClickListener(this);
		temporary_cleaning_BT.setOnClickListener(this);
		air_clean_BT.setOnClickListener(this);
		washing_machine_wash_BT.setOnClickListener(this);
		frigerator_clean_BT.setOnClickListener(this);
		home_appliances_gift_BT.setOnClickListener(this);
		smoke_exhaust_BT.setOnClickListener(this);
		btnKitchenDisinfection.setOnClickListener(this);
		btnToiletDisinfection.setOnClickListener(this);
		btnCoriaceousSofaMaintain.setOnClickListener(this);
		btnClothArtSofaInAdditionToMites.setOnClickListener(this);
		btnWoodenFurnitureMaintenance.setOnClickListener(this);
		btnFloorPolisher.setOnClickListener(this);
		btnMaintainTheWoodFloors.setOnClickListener(this);
		btnCrystalStoneMaterialMaintenance.setOnClickListener(this);
	}

	public void showProgressDialog(Context mContext){
		// The dialog is kept in mDialog so refresh can dismiss it when task 2 reports back;
		// setContentView follows show because an AlertDialog builds its own content when first
		// shown, which would otherwise replace the loading layout.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);

		// An empty ServiceCategory is passed under the key "serviceCategory" as the task's only
		// parameter.
		ServiceCategory  serviceCategory = new  ServiceCategory();

		HashMap<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("serviceCategory", serviceCategory);

		// Task code 2 is the value refresh switches on, so the reply to this request lands in its
		// case 2.
		Task mTask = new Task(2,paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void onClick(View view) {
		// When no user is stored, a blank RegisteredUser is used instead so getId() can still be
		// called, and userId takes whatever that blank user returns.
		RegisteredUser user = InitApplication.mSpUtil.getRegisteredUser();
		if(user==null){
			user=new RegisteredUser();
		}
		userId=user.getId();
		Intent intent;
		switch (view.getId()) {
		// The return button only finishes the activity; no extras or result are set.
		case R.id.imgBtnReturn:
			finish();
			break;
		// Each booking case follows one pattern: build an explicit intent, put flag 2 with the
		// service's name, a page path under resource/reservePage, an id and the price text, start
		// the target, then finish so this list is not left on the back stack.
		case R.id.new_home_wasteland_BT:
			intent = new Intent();
			intent.setClass(this, GsViewNewHouseActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("serviceName", "新居开荒");
			intent.putExtra("urllink", "resource/reservePage/book2-4.html");
			intent.putExtra("id", "44158899942");
			intent.putExtra("priceDescription", "6元/平米");
			startActivity(intent);
			finish();
			break;
		case R.id.temporary_cleaning_BT:
			intent = new Intent();
			// Only this case opens CleanTimeRangeActivity, and the new-home case above is the only
			// one sent to GsViewNewHouseActivity.
			intent.setClass(this, CleanTimeRangeActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("serviceName", "日常保洁");
			intent.putExtra("urllink", "resource/reservePage/book2-10.html");
			intent.putExtra("id", "71293800512");
			intent.putExtra("priceDescription", "40元/小时");
			startActivity(intent);
			finish();
			break;
		// The two disinfection cases both open CleanNumberActivity and differ only in their
		// extras.
		case R.id.btnKitchenDisinfection:
			intent = new Intent();
			intent.setClass(this, CleanNumberActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("serviceName", "厨房消毒");
			intent.putExtra("urllink", "resource/reservePage/book2-3.html");
			intent.putExtra("id", "32339532142");
			intent.putExtra("priceDescription", "300元/套（别墅住宅另收100元服务费）");
			startActivity(intent);
			finish();
			break;
		case R.id.btnToiletDisinfection:
			intent = new Intent();
			intent.setClass(this, CleanNumberActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("serviceName", "卫生间消毒");
			intent.putExtra("urllink", "resource/reservePage/book2-16.html");
			intent.putExtra("id", "99361584674");
			intent.putExtra("priceDescription", "300/间 （别墅住宅另收100元服务费）");
			startActivity(intent);
			finish();
			break;
		// From here on, each case opens GsViewFloorMaintenanceActivity and most add an int "type"
		// extra; for example, tapping air_clean_BT sends type 1 with book2-5.html,
		// washing_machine_wash_BT sends type 2 and smoke_exhaust_BT sends type 3.
		case R.id.air_clean_BT:
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("type", 1);
			intent.putExtra("serviceName", "空调清洗");
			intent.putExtra("urllink", "resource/reservePage/book2-5.html");
			intent.putExtra("id", "45965328116");
			intent.putExtra("priceDescription", "壁挂式120元/台，柜式机150元/台");
			startActivity(intent);
			finish();
			break;
		case R.id.washing_machine_wash_BT:
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("type", 2);
			intent.putExtra("serviceName", "洗衣机清洗");
			intent.putExtra("urllink", "resource/reservePage/book2-13.html");
			intent.putExtra("id", "80326460455");
			intent.putExtra("priceDescription", "120元/台");
			startActivity(intent);
			finish();
			break;
		// This case puts no "type" extra, unlike its neighbours, so the receiving activity gets
		// none for it.
		case R.id.frigerator_clean_BT:
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("serviceName", "冰箱清洗");
			intent.putExtra("urllink", "resource/reservePage/book2-7.html");
			intent.putExtra("id", "61374728211");
			intent.putExtra("priceDescription", "单开120元/台、双开200元之间");
			startActivity(intent);
			finish();
			break;
		case R.id.home_appliances_gift_BT:
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("type", 1);
			intent.putExtra("serviceName", "家电礼包");
			intent.putExtra("urllink", "resource/reservePage/book2-1.html");
			intent.putExtra("id", "03809927844");
			intent.putExtra("priceDescription", "400元/台");
			startActivity(intent);
			finish();
			break;
		case R.id.smoke_exhaust_BT:
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("type", 3);
			intent.putExtra("serviceName", "油烟机清洗");
			intent.putExtra("urllink", "resource/reservePage/book2-12.html");
			intent.putExtra("id", "77089766772");
			intent.putExtra("priceDescription", "中式120元/台，欧式150元/台");
			startActivity(intent);
			finish();
			break;
		case R.id.btnCoriaceousSofaMaintain ://皮质沙发保养
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("type", 1);
			intent.putExtra("serviceName", "皮质沙发保养");
			intent.putExtra("urllink", "resource/reservePage/book2-14.html");
			intent.putExtra("id", "82915392859");
			// The price text is joined into a single string extra, so the receiver gets one line
			// of text rather than separate price fields.
			intent.putExtra("priceDescription", "单座为120元/座；300元起;"
					+" 1-1-3规格为450元/套；1-2-3规格为540元/套");
			startActivity(intent);
			finish();
			break;
		case R.id.btnClothArtSofaInAdditionToMites :
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("type", 1);
			intent.putExtra("serviceName", "布艺沙发除螨");
			intent.putExtra("urllink", "resource/reservePage/book2-8.html");
			intent.putExtra("id", "65209013373");
			intent.putExtra("priceDescription",
					 "单体 120元/座; 300元起；" 
							+"1-1-3规格为300元/套；" 
							+"1-2-3规格400/套" );
			startActivity(intent);
			finish();
			break;
		case R.id.btnWoodenFurnitureMaintenance :
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("type", 1);
			intent.putExtra("serviceName", "木质家具保养");
			intent.putExtra("urllink", "resource/reservePage/book2-2.html");
			intent.putExtra("id", "08449188852");
			intent.putExtra("priceDescription", "100元/件，300元起");
			startActivity(intent);
			finish();
			break;
		case R.id.btnFloorPolisher  :
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("type", 1);
			intent.putExtra("serviceName", "地板打蜡");
			intent.putExtra("urllink", "resource/reservePage/book2-9.html");
			intent.putExtra("id", "66147475305");
			intent.putExtra("priceDescription", "15元/平。200元起");
			startActivity(intent);
			finish();
			break;
		case R.id.btnMaintainTheWoodFloors   :
			intent = new Intent();
			intent.setClass(this, GsViewFloorMaintenanceActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("type", 1);
			intent.putExtra("serviceName", "地毯保养");
			intent.putExtra("urllink", "resource/reservePage/book2-6.html");
			intent.putExtra("id", "58295395573");
			intent.putExtra("priceDescription", "3平米以下为300元/次（带回清洗）");
			startActivity(intent);
			finish();
			break;

		// Any other view id reaches here and the tap has no effect.
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be a non-null Integer task code, or the cast and unboxing throw; case 2
		// also reads param[1] as the result list.
		int type = (Integer) param[0];
		switch (type) {
		case 2:		//获取服务分类
			// The loading dialog is dismissed before the network check, so it closes whether or
			// not the request succeeded; this relies on showProgressDialog having set mDialog
			// first.
			mDialog.dismiss();
			// ConstantsUtil.NetworkStatus is a shared static flag; when it is false, the user sees
			// the app_network toast and the method returns without reading param[1].
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				ArrayList<Map<String, Object>> serviceResultList = (ArrayList<Map<String, Object>>)param[1];
				// A null result list is tolerated here, and nothing further is done with a
				// non-null one.
				if(serviceResultList!=null){
					serviceResultList.size();
				}
			}else{
				makeToast(getApplicationContext(), R.string.app_network);
				return ;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// Returns false unconditionally, whatever the screen's state.
		return false;
	}
}
