/*
 * A confirmation dialog with a title, a message and two buttons. It is shown the moment it is
 * constructed, and the setters fill it in afterwards.
 */
package com.selvovan.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvovan.app.R;

/**
 * 自定义确认框: 创建即显示, 标题、内容和左右两个按钮
 */
public class CustomAlertDialog extends Dialog {
	private TextView titleTv, messageTv;
	private Button leftBtn, rightBtn;

	public interface CustomDialogInterface {
		void onClick(View view);
	}

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_custom_alert);
		titleTv = (TextView) findViewById(R.id.dialog_title_tv);
		messageTv = (TextView) findViewById(R.id.dialog_message_tv);
		leftBtn = (Button) findViewById(R.id.dialog_left_btn);
		rightBtn = (Button) findViewById(R.id.dialog_right_btn);
		// show() runs inside the constructor, so the setters change a dialog that is already on
		// screen.
		show();
	}

	/**
	 * Because the argument is a String, this overload is chosen over Dialog's
	 * setTitle(CharSequence), and it writes into the layout's title view.
	 */
	public void setTitle(String title) {
		titleTv.setText(title);
	}

	public void setMessage(String message) {
		messageTv.setText(message);
	}

	public void setLeftButton(String text, CustomDialogInterface listener) {
		setButton(leftBtn, text, listener);
	}

	public void setRightButton(String text, CustomDialogInterface listener) {
		setButton(rightBtn, text, listener);
	}

	private void setButton(Button button, String text, final CustomDialogInterface listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here; it stays open unless the listener closes it.
				listener.onClick(v);
			}
		});
	}
}
