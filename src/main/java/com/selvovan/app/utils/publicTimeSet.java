/*
 * Opens a date picker set to today. Choosing a date opens a 24-hour time picker set to the current
 * time, and choosing a time writes the combined result into the given TextView.
 */
package com.selvovan.app.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 服务时间选择: 先选日期再选时间, 结果以 "yyyy-MM-dd HH:mm" 写入 TextView
 */
public class publicTimeSet {

	public static void showDateTimePickerDialog(final Context context, final TextView textView) {
		Calendar c = Calendar.getInstance();
		// The hour and minute are captured when the date dialog opens. The time dialog starts at
		// these values, not at the time when the date is picked.
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minute = c.get(Calendar.MINUTE);
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int day) {
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int min) {
						// DatePicker months start at 0, so month + 1 is printed, and month 0
						// appears as "01". Locale.US keeps the digits ASCII.
						textView.setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hourOfDay, min));
					}
				}, hour, minute, true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
