package com.sydedex.naviapi.travel;

/**
 * 分页的行程数据结构
 */
public class TravelPageResults {
	/** 页编号 */
	public int pageNo = 0;  
	/** 页总数量 */
	public int pageCount = 0;
	/** 页内行程数量 */
	public int pageSize = 0;
	/** 页内有效行程数量 */
	public int pageRealSize = 0; 
	
	/** 行程结果 */
	public TravelItem[] travels = null;
}
