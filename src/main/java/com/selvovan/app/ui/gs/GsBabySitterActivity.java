package com.selvovan.app.ui.gs;

import android.app.Activity;

/**
 * 育婴服务; 只作为地址选择结果的目标类出现
 */
public class GsBabySitterActivity extends Activity {
}
