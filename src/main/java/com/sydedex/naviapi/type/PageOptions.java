/*
 * Paging request: a page number counted from 1 and a page size that defaults to 100.
 */
package com.sydedex.naviapi.type;

import java.io.Serializable;

/**
 * 分页条件
 */
public class PageOptions implements Serializable {
	/**
	 * 页编号，从“1”开始
	 */
	public int pageNo;
	
	/**
	 * 每页条目数量
	 */
	public int pageSize = 100;
	
	/**
	 * Starts at page 1, the first page.
	 */
	public PageOptions() {
		this.pageNo = 1;
	}
}
