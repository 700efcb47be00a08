// Stand-in for the old WeChat SDK class com.tencent.mm.sdk.modelbase.BaseReq (billing stand-in).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
