// Stand-in for the Umeng share SDK class com.umeng.socialize.weixin.view.WXCallbackActivity
// (WeChat's share callback screen); empty here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Handles no WeChat answer here.
 */
public class WXCallbackActivity extends Activity {
}
