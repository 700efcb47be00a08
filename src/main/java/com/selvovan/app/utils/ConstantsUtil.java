/*
 * Holds process-wide static values: the server base URL, the network flag that screens check in
 * refresh before reading a reply, and the screen sizes. All of them are mutable and
 * unsynchronized.
 */
package com.selvovan.app.utils;

/**
 * 全局常量与状态
 */
public class ConstantsUtil {
	/** 服务器地址, 可由系统属性 selvovan.server 指向其他服务器 */
	public static String SERVER_URL = System.getProperty("selvovan.server", "http://203.0.113.10/mrchabo/");

	/** 最近一次请求时的网络状态 */
	public static boolean NetworkStatus = true;

	/** 屏幕宽高(像素) */
	public static int mScreenWidth;
	public static int mScreenHeight;
	public static int sw;
	public static int sh;
}
