/*
 * Pairs a task number with its parameter map; MainService builds the URL from the number and sends
 * the map as JSON.
 */
package com.selvovan.app.logic;

import java.util.Map;

/**
 * 后台任务: 任务号和参数
 */
public class Task {
	private int taskID;
	private Map<String, Object> taskParam;

	public Task(int taskID, Map<String, Object> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, Object> getTaskParam() {
		return taskParam;
	}
}
