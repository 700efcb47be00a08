package com.selvovan.app.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.selvovan.app.R;

/**
 * 提示框: 只有一条消息和确定按钮
 */
public class CustomAlertDialogToast {

	/**
	 * Builds a standard AlertDialog with the message and an OK button. A null click listener means
	 * the tap only closes the dialog.
	 */
	public static void CustomAlertDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.dialog_ok, null).show();
	}
}
