// Stand-in for the Umeng share SDK class com.umeng.socialize.sso.UMSsoHandler: a sign-in handler
// for one platform and request code; here the sign-in answer is only logged.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSsoHandler {

	private final SHARE_MEDIA platform;
	private final int requestCode;

	public UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
		this.platform = platform;
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// Only logs, where Umeng's handler finishes the sign-in from this answer.
		Log.d("UMSsoHandler", platform + " sign-in answer: request " + requestCode + ", result " + resultCode);
	}
}
