/*
 * Runs server requests one at a time on a background thread and hands each result back on the main
 * thread to the screen that asked for it. newTask works out the caller from the call stack against
 * allActivity. doTask posts the task's parameters as JSON and turns the reply into a map or a list
 * of maps, and failure supplies a per-task fallback when the request or parsing fails. The pending
 * counter rises on submit and falls only after delivery.
 */
package com.selvovan.app.logic;

import android.os.Handler;
import android.os.Looper;

import com.selvovan.app.ui.BaseActivity;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务服务: 任务在后台线程中发往服务器 (POST 服务器地址 + "task/" + 任务号, 参数为 JSON),
 * 结果在主线程中交给提交该任务的界面的 refresh(任务号, 结果)
 */
public class MainService {
	/** 存活的界面, 由 BaseActivity 加入和移除 */
	public static final List<BaseActivity> allActivity = new ArrayList<BaseActivity>();
	/**
	 * One thread, so tasks reach the server and come back in the order they were submitted.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final AtomicInteger pending = new AtomicInteger();

	public static void newTask(final Task task) {
		// Resolved here, on the submitting thread, because getCaller reads this thread's stack;
		// inside the executor the stack would no longer contain the activity's frames.
		final BaseActivity activity = getCaller();
		pending.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Object result = doTask(task);
				// The result is posted to the main looper so refresh can touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							// A screen closed before its reply arrives gets nothing, but the
							// finally block still lowers the pending count.
							if (activity != null && !activity.isDestroyed()) {
								// Network state is refreshed just before delivery, and refresh
								// methods read it to choose between showing data and a network
								// toast.
								ConstantsUtil.NetworkStatus = NetUtil.isNetworkConnected(activity);
								// Task 10 alone gets a third argument, the orderType it was
								// submitted with.
								if (task.getTaskID() == 10) {
									activity.refresh(task.getTaskID(), result, task.getTaskParam().get("orderType"));
								} else {
									activity.refresh(task.getTaskID(), result);
								}
							}
						} finally {
							pending.decrementAndGet();
						}
					}
				});
			}
		});
	}

	/** 已提交但结果尚未交给界面的任务数 */
	public static int pending() {
		return pending.get();
	}

	/** 提交任务的界面: 调用栈中最近的存活界面类的最新实例 */
	private static BaseActivity getCaller() {
		for (StackTraceElement element : new Throwable().getStackTrace()) {
			String name = element.getClassName();
			// Inner and anonymous classes appear as Outer$1, so only the part before '$' is
			// matched; for example, a listener inside GoldActivity resolves to GoldActivity.
			if (name.indexOf('$') > 0) {
				name = name.substring(0, name.indexOf('$'));
			}
			// Searching from the end picks the newest instance when the same screen class is open
			// twice.
			for (int i = allActivity.size() - 1; i >= 0; i--) {
				if (allActivity.get(i).getClass().getName().equals(name)) {
					return allActivity.get(i);
				}
			}
		}
		return null;
	}

	private static Object doTask(Task task) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ConstantsUtil.SERVER_URL + "task/" + task.getTaskID())
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(toJson(task.getTaskParam()).toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 yields the fallback without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return failure(task.getTaskID());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The top level may be an array or an object; an array becomes a list with one map per
			// element.
			Object json = new JSONTokener(body.toString("UTF-8")).nextValue();
			if (json instanceof JSONArray) {
				ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < ((JSONArray) json).length(); i++) {
					list.add(toMap(((JSONArray) json).getJSONObject(i)));
				}
				return list;
			}
			// Any other top-level value, such as a bare number, fails this cast and lands in the
			// catch below.
			return toMap((JSONObject) json);
		} catch (Exception e) {
			// Timeouts, I/O errors and JSON errors all end in the same fallback as a non-200
			// reply.
			return failure(task.getTaskID());
		}
	}

	/** 服务器不可达时各界面按失败处理的结果 */
	private static Object failure(int taskID) {
		// Callers cast the result by task number, so each fallback must have the shape that screen
		// expects. For example, task 14 fails as {result: "-1"}, which PaymentOrRechargeActivity
		// treats as not "0", while task 19 fails as an empty list, which GoldActivity shows as an
		// empty list.
		switch (taskID) {
		case 9:
		case 21:
		case 33:
			return null;
		case 5:
		case 8:
		case 12:
		case 13:
		case 14:
		case 15:
		case 17:
		case 18:
		case 23:
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("result", "-1");
			return map;
		default:
			return new ArrayList<Map<String, Object>>();
		}
	}

	/** 参数转 JSON: 实体类按字段名, 空字段省略, List 为数组 */
	private static Object toJson(Object value) throws Exception {
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		if (value instanceof List) {
			// Lists go straight to the JSONArray constructor and do not pass back through toJson.
			return new JSONArray((List<?>) value);
		}
		JSONObject json = new JSONObject();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				// Values recurse, so a nested entity or map becomes a nested object.
				json.put(entry.getKey().toString(), toJson(entry.getValue()));
			}
			return json;
		}
		// Only fields declared on the value's own class are read, not inherited ones; for example,
		// an OrderInfo with only id set sends {"id": ...}.
		for (Field field : value.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				json.put(field.getName(), toJson(field.get(value)));
			}
		}
		return json;
	}

	/** 结果行: keyId 为 Integer, 其余字段为 String */
	private static HashMap<String, Object> toMap(JSONObject json) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			if (value == JSONObject.NULL) {
				map.put(key, null);
			} else if (key.equals("keyId")) {
				// keyId is parsed from its text, so 7 and "7" both give Integer 7; non-numeric
				// text throws, and the whole reply becomes the fallback.
				map.put(key, Integer.valueOf(value.toString()));
			} else {
				// Numbers, booleans and nested objects or arrays are all kept as their text.
				map.put(key, value.toString());
			}
		}
		return map;
	}
}
