/*
 * Holds one page of user event point search results: the points themselves, the page number, the
 * page size, the total page count and how many results this page really has.
 */
package com.sydedex.naviapi.ue;

import com.sydedex.naviapi.type.UserEventPot;

import java.io.Serializable;

public class UserEventPotPageResults implements Serializable {


	/**
	 * 返回的用户事件点集合
	 */
	public UserEventPot[] userEyes = null;

	/**
	 * 搜索结果总页数
	 */
	public int pageCount;
	
	/**
	 * 当前对应的页码
	 */
	public int pageNo;
	
	/**
	 * 对应的每页显示结果数
	 */
	public int pageSize;
	
	/**
	 * 当前页的实际结果数
	 */
	public int pageRealSize;

}
