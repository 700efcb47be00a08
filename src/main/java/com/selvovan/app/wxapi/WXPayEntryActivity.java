/*
 * Receives WeChat payment results. onCreate and onNewIntent hand the delivered intent to the SDK,
 * which calls back onResp on this activity. For pay responses, onResp closes the activity and maps
 * the SDK error code to 0, -2 or 1. It then broadcasts that code inside the app package under
 * ACTION_WXPAYSUCCESS and shows a toast.
 */
package com.selvovan.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
	/**
	 * Holds the code of the last pay response, and is 10000 until one arrives.
	 */
	private int error_code = 10000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The SDK parses the intent and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);

    }
    
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery when this instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	public void onReq(BaseReq req) {}

	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Only payment responses are acted on; other response types are just logged.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { 
			error_code = resp.errCode;
            finish();  

 			switch (error_code) {
	            case 0 :
	            	SendCmdWXPaySuccess(0);
	            	Toast.makeText(getApplicationContext(), "支付结果：成功", Toast.LENGTH_SHORT).show();
	            	break;
	            case -2:
	            	SendCmdWXPaySuccess(-2);
	                Toast.makeText(getApplicationContext(), "支付结果：取消操作", Toast.LENGTH_SHORT).show();
	                break;
	            // Any code other than 0 or -2 is reported as 1; for example, -1 becomes 1.
	            default:
	            	SendCmdWXPaySuccess(1);
	                Toast.makeText(getApplicationContext(), "支付结果：失败", Toast.LENGTH_SHORT).show();
	                break;
	            }
		}
	}
	
	private void SendCmdWXPaySuccess(int iCODE)
	{
    	Intent intent = new Intent("ACTION_WXPAYSUCCESS");  
    	// Limiting the broadcast to this package keeps it inside the app, and receivers read the
    	// result from the payCode extra.
    	intent.setPackage(getPackageName());
    	intent.putExtra("payCode", iCODE); 
    	sendBroadcast(intent); 		
	};
	
	public void onSubmit(View v)
	{
   //完成并关闭activity
		 finish();
	};
	
	@Override
	public void finish() {
		super.finish();
		
        Intent intent = new Intent();    
        sendBroadcast(intent);  
		
	}
	

}
