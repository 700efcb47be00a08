// Stand-in for the old WeChat SDK class com.tencent.mm.sdk.modelbase.BaseResp (billing stand-in):
// an answer with its error code (0 success, -2 cancelled, other failure).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
