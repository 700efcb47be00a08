/*
 * A singleton default handler for uncaught exceptions. init must run with a context before any
 * crash, because uncaughtException uses mContext to find crash.log. Each crash is logged, then
 * appended to the file with a millisecond timestamp and the thread name. After that, it is passed
 * on to whatever handler was installed before init.
 */
package com.selvovan.app.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 未捕获异常处理: 把异常记入应用目录下的 crash.log, 再交给原来的处理器; 它自己不结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复初始化时不把自己当作原处理器
		if (current != this) {
			// Only a handler other than this one is remembered, so calling init twice does not
			// make uncaughtException call itself.
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		// The file opens in append mode with autoflush and UTF-8, and try-with-resources closes
		// it. Any exception while writing is logged and swallowed, so the earlier handler still
		// runs.
		try (PrintStream out = new PrintStream(new FileOutputStream(mContext.getFileStreamPath("crash.log"), true), true, "UTF-8")) {
			out.println(System.currentTimeMillis() + " " + thread.getName());
			ex.printStackTrace(out);
		} catch (Exception e) {
			Log.e("CrashHandler", "crash.log not written", e);
		}
		// If there was no handler before init, nothing more happens after the file is written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
