/*
 * Base for screens that submit background tasks. It registers each instance in
 * MainService.allActivity for its lifetime so results can be routed back through refresh. It shows
 * a loading dialog while a task runs and owns at most one broadcast receiver, whose intents reach
 * handleReceiver. Subclasses call findViewById, initView and setOnClickListener from onCreate in
 * that order.
 */
package com.selvovan.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovan.app.R;
import com.selvovan.app.logic.MainService;
import com.selvovan.app.logic.Task;

/**
 * 界面基类: 查找控件、初始化、注册监听、校验数据, 后台任务结果经 refresh 返回
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected TextView tvTitle;
	protected ImageButton btnReturn;
	protected AlertDialog mDialog;
	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must happen before any task is submitted, since MainService.getCaller only routes
		// results to instances in this list.
		MainService.allActivity.add(this);
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			// The receiver is released here so broadcasts stop once the screen is gone.
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		MainService.allActivity.remove(this);
		super.onDestroy();
	}

	protected abstract void findViewById();

	protected abstract void initView();

	protected abstract void setOnClickListener();

	protected abstract boolean validateData();

	/** 后台任务结果: param[0] 为任务号, param[1] 为结果 */
	public abstract void refresh(Object... param);

	/** 注册广播, 收到的广播交给 handleReceiver */
	protected void registerReceiver(String[] actions) {
		// A second call replaces the earlier receiver, so only the latest set of actions is
		// listened to.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 与设备上一致, 交给界面本身 (Robolectric 给的是其基础 Context)
				handleReceiver(BaseActivity.this, intent);
			}
		};
		// Not exported, so only broadcasts from this app reach the receiver.
		registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	protected void handleReceiver(Context context, Intent intent) {
	}

	/** 显示加载框并提交任务; 结果经 refresh 返回 */
	public void showProgressDialog(Context mContext, Task mTask) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		// The content is set after show() because the alert dialog installs its own layout when
		// first shown.
		mDialog.setContentView(R.layout.loading_progressbar_dialog);
		mDialog.setCancelable(true);
		// The dialog is up before the task is submitted; the subclasses' refresh methods dismiss
		// mDialog when the result arrives.
		MainService.newTask(mTask);
	}

	public void makeToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
