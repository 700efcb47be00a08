/*
 * Page request whose condition proc can be any entity; when sent by field name, proc becomes a
 * nested object. pageIndex and pageSize stay 0 unless set.
 */
package com.selvovan.app.model;

/**
 * 分页查询: 页码从0开始, 按 order1 字段 sort1 方向排序, proc 为查询条件
 */
public class PageQuery<T> {
	private int pageIndex;
	private int pageSize;
	private String order1;
	private String sort1;
	private T proc;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOrder1(String order1) {
		this.order1 = order1;
	}

	public void setSort1(String sort1) {
		this.sort1 = sort1;
	}

	public void setProc(T proc) {
		this.proc = proc;
	}
}
