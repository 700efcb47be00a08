// Stand-in for the old WeChat SDK class com.tencent.mm.sdk.openapi.WXAPIFactory (billing stand-in).
// No WeChat here: sendReq pays nothing (returns false, no answer ever comes). A pay answer exists
// only in an intent that carries EXTRA_COMMAND_TYPE = COMMAND_PAY_BY_WX and EXTRA_ERRCODE;
// handleIntent turns it into onResp(PayResp).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

	public static final String EXTRA_COMMAND_TYPE = "wx_command_type";
	public static final String EXTRA_ERRCODE = "wx_errcode";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private String registeredId = appId;

			@Override
			public boolean registerApp(String id) {
				registeredId = id;
				Log.d("WXAPI", "registerApp " + registeredId);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Reads this stub's own extras, not the ones WeChat sends.
				if (intent == null
						|| intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX
						|| !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.d("WXAPI", "sendReq: no WeChat here, nothing paid");
				// Always false and WeChat is never opened, unlike the real SDK, which hands the
				// request to WeChat.
				return false;
			}
		};
	}
}
