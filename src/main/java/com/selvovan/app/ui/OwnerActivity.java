/*
 * Builds the "mine" page, which shows the stored login, opens the sub-pages and shares a download
 * link. The startup order is findViewById, then initView, then setOnClickListener: views are bound
 * first, then the stored user fills them, then the listeners are attached. When the stored user
 * has an id, task 33 is queued through MainService, and its result comes back through refresh to
 * replace the share-text prefix. The gold, VIP and feedback rows send a logged-out user to
 * OwnerLogin for a result. onActivityResult then reloads the stored user and also passes the
 * request code to the share SDK's SSO handlers.
 */
package com.selvovan.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.app.InitApplication;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;
import com.selvovan.app.model.RegisteredUser;
import com.selvovan.app.ui.oa.GoldActivity;
import com.selvovan.app.ui.oa.MemberVipYesActivity;
import com.selvovan.app.ui.oa.OwnerCityActivity;
import com.selvovan.app.ui.oa.OwnerFeedBack;
import com.selvovan.app.ui.oa.OwnerLogin;
import com.selvovan.app.ui.oa.OwnerMoreActivity;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.utils.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class OwnerActivity extends BaseActivity{

	private LinearLayout account_state_ll;//已登录状态
	private TextView account_tv;			//显示登录账号
	private LinearLayout service_address_ll;//服务地址
	private LinearLayout gold_ll;//金币中心
	private LinearLayout vip_yes_ll;//黄金会员
	private LinearLayout tell_friends_ll;//告诉朋友
	private LinearLayout feed_back_ll;// 意见反馈
	private LinearLayout city_ll;//城市
	private LinearLayout more_ll;//更多
	private Button exit_btn;//退出登录
	private TextView address_tv;
	private String cellName;
	private String detailAddress;
	private String id;
	private String accountNumber;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult. accountState
	 * (0) is also the logged-out value of loginType.
	 */
	private static final int accountState = 0;
	private static final int goldState = 1;
	private static final int vipYesState = 2;
	private static final int feedBackState = 3;
	/**
	 * Set to 1 once a phone is shown and back to 0 on logout; only the account row reads it.
	 */
	private int loginType = 0;//是否登录
	/**
	 * Prefix of every shared message. It keeps this default until task 33 returns text.
	 */
	private String ShareContent= "分享内容...";
	/**
	 * Shared controller that holds the platform list, the share text and the SSO handlers set in
	 * onClick and configPlatforms.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	String  WEIXIN_type = "1";//微信分享
	String  SINA_type = "2";//微博分享
	String  QQ_type = "3";//QQ分享
	/**
	 * Set by the share callback: WEIXIN and WEIXIN_CIRCLE give "1", SINA gives "2", and TENCENT,
	 * QQ and QZONE give "3".
	 */
	String  sign;//分享平台识别
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_owner);
		
		findViewById();
		initView();
		setOnClickListener();
	}

	@Override
	protected void findViewById() {
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		account_state_ll = (LinearLayout) findViewById(R.id.account_state_ll);
		account_tv = (TextView) findViewById(R.id.account_tv);
		service_address_ll = (LinearLayout) findViewById(R.id.service_address_ll);
		gold_ll = (LinearLayout) findViewById(R.id.gold_ll);
		vip_yes_ll = (LinearLayout) findViewById(R.id.vip_yes_ll);
		tell_friends_ll = (LinearLayout) findViewById(R.id.tell_friends_ll);
		feed_back_ll = (LinearLayout) findViewById(R.id.feed_back_ll);
		city_ll = (LinearLayout) findViewById(R.id.city_ll);
		more_ll = (LinearLayout) findViewById(R.id.more_ll);
		exit_btn = (Button) findViewById(R.id.exit_btn);
		address_tv = (TextView) findViewById(R.id.address_tv);
		
	}

	@Override
	protected void initView() {
		tvTitle.setText("我的");
		// With no stored user, id stays null, so no account is shown and no share text is
		// requested. With an id but no phone, the label stays empty and loginType stays 0, but
		// task 33 is still queued.
		RegisteredUser registeredUser = InitApplication.mSpUtil.getRegisteredUser();
		if (registeredUser == null) {
			registeredUser = new RegisteredUser();
		} else {
			id = registeredUser.getId();
		}
		if(id!=null){
			accountNumber = registeredUser.getPhone();
			if(accountNumber!=null){
				account_tv.setText(accountNumber);
				exit_btn.setVisibility(View.VISIBLE);
				loginType = 1;
			}
			// The reply arrives later through refresh, so a share made before then uses the
			// default ShareContent.
			showProgessShare(OwnerActivity.this, id);//获取分享显示文字
		}
	}

	@Override
	protected void setOnClickListener() {
		
		account_state_ll.setOnClickListener(this);
		service_address_ll.setOnClickListener(this);
		gold_ll.setOnClickListener(this);
		vip_yes_ll.setOnClickListener(this);
		tell_friends_ll.setOnClickListener(this);
		feed_back_ll.setOnClickListener(this);
		city_ll.setOnClickListener(this);
		more_ll.setOnClickListener(this);
		exit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read from the label, not from the field. After logout clears the label, the gold, VIP
		// and feedback rows route to login again.
		accountNumber = account_tv.getText().toString();
		Intent mIntent = new Intent();
		switch(v.getId()){
		case R.id.account_state_ll:
			// Only loginType 0 has a case, so tapping the account row while logged in does
			// nothing.
			switch (loginType) {
			case accountState:
				mIntent.setClass(OwnerActivity.this, OwnerLogin.class);
				startActivityForResult(mIntent, accountState);
				break;
			}
			break;
		case R.id.gold_ll:
			// For an empty account, login opens with goldState. A RESULT_OK reply shows the
			// account in onActivityResult but does not go on to open GoldActivity.
			if(accountNumber==null||accountNumber.isEmpty()){
				mIntent.setClass(OwnerActivity.this, OwnerLogin.class);
				startActivityForResult(mIntent, goldState);
			}else{
				mIntent.setClass(OwnerActivity.this, GoldActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.vip_yes_ll:
			if(accountNumber==null||accountNumber.isEmpty()){
				mIntent.setClass(OwnerActivity.this, OwnerLogin.class);
				startActivityForResult(mIntent, vipYesState);
			}else{
				mIntent.setClass(OwnerActivity.this, MemberVipYesActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.tell_friends_ll://告诉朋友
			// configPlatforms uses neither of its arguments; it only registers the SSO handlers.
			configPlatforms(this, "http://203.0.113.10/app/resource/apkDownload/app.apk");
			setShareContent(this, "...推荐下载,奉上链接",
					"http://203.0.113.10/app/resource/apkDownload/app.apk");
			// These six platforms, in this order, are the choices offered in the share panel.
			mController
					.getConfig()
					.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
							SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
							SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
			mController.openShare(OwnerActivity.this, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					// Only 200 counts as success. Any other code shows no toast and leaves sign
					// unchanged.
					if (eCode == 200) {
						if (platform.name() == "WEIXIN") {
							Toast.makeText(getApplicationContext(),
									"微信分享成功", Toast.LENGTH_SHORT).show();
								sign = WEIXIN_type;
						} else if (platform.name() == "WEIXIN_CIRCLE") {
							Toast.makeText(getApplicationContext(),
									"朋友圈分享成功", Toast.LENGTH_SHORT).show();
								sign = WEIXIN_type;
						} else if (platform.name() == "SINA") {
							Toast.makeText(getApplicationContext(),
									"新浪微博分享成功", Toast.LENGTH_SHORT).show();
								sign = SINA_type;
						} else if (platform.name() == "TENCENT") {
							Toast.makeText(getApplicationContext(),
									"腾讯微博分享成功", Toast.LENGTH_SHORT).show();
								sign = QQ_type;
						} else if (platform.name() == "QQ") {
							Toast.makeText(getApplicationContext(),
									"QQ分享成功", Toast.LENGTH_SHORT).show();
								sign = QQ_type;
						} else if (platform.name() == "QZONE") {
							Toast.makeText(getApplicationContext(),
									"QQ空间分享成功", Toast.LENGTH_SHORT).show();
								sign = QQ_type;
						}
					}
				}
			});
			
			break;
		case R.id.feed_back_ll:
			if(accountNumber==null||accountNumber.isEmpty()){
				mIntent.setClass(OwnerActivity.this, OwnerLogin.class);
				startActivityForResult(mIntent, feedBackState);
			}else{
				mIntent.setClass(OwnerActivity.this, OwnerFeedBack.class);
				startActivity(mIntent);
			}
			break;
		case R.id.city_ll:
			mIntent.setClass(OwnerActivity.this, OwnerCityActivity.class);
			startActivity(mIntent);
			
			break;
		case R.id.more_ll:
			mIntent.setClass(OwnerActivity.this, OwnerMoreActivity.class);
			startActivity(mIntent);
			break;
		case R.id.exit_btn:
			// Stores a user whose id, phone, birthday and sex are all null, so the next initView
			// finds no id and shows the logged-out state.
			RegisteredUser registeredUser = new RegisteredUser();
			registeredUser.setId(null);
			registeredUser.setPhone(null);
			registeredUser.setBirthday(null);
			registeredUser.setSex(null);
			InitApplication.mSpUtil.setRegisteredUser(registeredUser);
			exit_btn.setVisibility(View.GONE);
			account_tv.setText("");
			// Back to 0 so that the account row opens login again.
			loginType = 0;
			break;
			
		}
	}

	@Override
	public void refresh(Object... param) {
		
		// param[0] is the task type. For type 33, param[1] is a map whose "result" entry holds the
		// share text.
		int type = (Integer) param[0];
		switch (type) {

			// 33 is the type that showProgessShare gives its Task.
			case 33:
			// If the network flag is false, the user only gets a toast and ShareContent stays as
			// it was.
			if (ConstantsUtil.NetworkStatus) {
					Map<String, Object> map = (Map<String, Object>) param[1];
					if (map != null) {
						// Uses the string form of the "result" entry.
						String resultJsonData = map.get("result").toString(); 
						if (StringUtils.isNotNull(resultJsonData)) {
							// Keeps characters 1 through 52 and drops the first, so a 60-character
							// result yields 52 characters and a shorter one all but its first.
							ShareContent = resultJsonData.substring(1, Math.min(53, resultJsonData.length()));
						}
					}

				}else {
					Toast.makeText(getApplicationContext(), "请开启本机网络！", Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// Returns false unconditionally, because this page has no input to check.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//页面跳转后返回执行方法

		super.onActivityResult(requestCode, resultCode, data);
		// The login outcome is taken from the stored user, not from the returned Intent.
		RegisteredUser registeredUser = InitApplication.mSpUtil.getRegisteredUser();
		if (registeredUser == null) {
			registeredUser = new RegisteredUser();
		}
		// All four request codes do the same thing on RESULT_OK: show the stored phone, set
		// loginType to 1 and show the exit button. Other codes, and results other than RESULT_OK,
		// skip these branches.
		if (requestCode == accountState && resultCode ==RESULT_OK) {
			accountNumber = registeredUser.getPhone().toString();
			account_tv.setText(accountNumber);
			loginType = 1;
			if(accountNumber!=null){
				exit_btn.setVisibility(View.VISIBLE);
			}
		} else if(requestCode == goldState && resultCode ==RESULT_OK) {
			accountNumber = registeredUser.getPhone().toString();
			account_tv.setText(accountNumber);
			loginType = 1;
			if(accountNumber!=null){
				exit_btn.setVisibility(View.VISIBLE);
			}
		} else if(requestCode == vipYesState && resultCode ==RESULT_OK) {
			accountNumber = registeredUser.getPhone().toString();
			account_tv.setText(accountNumber);
			loginType = 1;
			if(accountNumber!=null){
				exit_btn.setVisibility(View.VISIBLE);
			}
		}else if(requestCode == feedBackState && resultCode ==RESULT_OK) {
			accountNumber = registeredUser.getPhone().toString();
			account_tv.setText(accountNumber);
			loginType = 1;
			if(accountNumber!=null){
				exit_btn.setVisibility(View.VISIBLE);
			}
		}
		
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			Log.d("", "#### ssoHandler.authorizeCallBack");
		}

	}
	/** 配置分享平台的 SSO 授权, 授权结果经 onActivityResult 按请求码交回 */
	private void configPlatforms(Activity activity, String targetUrl) {
		// Each platform gets its own request code, 10 to 13, so its authorization result can be
		// routed back through onActivityResult. These codes do not overlap the login codes 0 to 3.
		mController.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.SINA, 10));
		mController.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.TENCENT, 11));
		mController.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.QQ, 12));
		mController.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.QZONE, 13));
	}

	/** 分享文字和链接 */
	private void setShareContent(Activity activity, String content, String targetUrl) {
		// The three parts are joined with no separator: ShareContent, then content, then the URL.
		mController.setShareContent(ShareContent + content + targetUrl);
	}

	/** 获取后台分享内容 */
	public void showProgessShare(Context mContext, String id) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// The server receives the user id under the key "registeredUserId".
		paramsMap.put("registeredUserId", id);
		// Type 33 must stay equal to the case handled in refresh, or the reply will be ignored.
		Task mTask = new Task(33, paramsMap);
		MainService.newTask(mTask);
	}

}
