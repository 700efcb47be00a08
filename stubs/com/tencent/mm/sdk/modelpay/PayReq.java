// Stand-in for the old WeChat SDK class com.tencent.mm.sdk.modelpay.PayReq (billing stand-in).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Lacks WeChat's other pay fields, such as sign.
 */
public class PayReq extends BaseReq {

	public String appId;
	public String prepayId;
}
