/*
 * Lenient conversions: null or unparsable input gives 0, and toBool is true only for "true",
 * ignoring case.
 */
package com.selvovan.app.utils;

/**
 * 字符串工具; 转换失败时返回 0 或 false
 */
public class StringUtils {

	public static boolean isNotNull(String str) {
		// " " gives false and "null" gives false. The comparison with "null" is case-sensitive and
		// made on the untrimmed text, so "NULL" gives true.
		return str != null && str.trim().length() != 0 && !str.equals("null");
	}

	public static boolean toBool(String str) {
		return Boolean.parseBoolean(str);
	}

	public static int stringToInt(String str) {
		try {
			// Catching Exception covers both a null string (trim throws) and bad text. For
			// example, " 42 " gives 42 and "4.2" gives 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float stringToFloat(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double stringToDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
