package com.sydedex.naviapi.trace;

/**
 * 分页的轨迹数据结构
 */
public class TraceInfoPageResults {
	/** 页编号 */
	public int pageNo = 0;
	/** 页总数量 */
	public int pageCount = 0;
	/** 页内数量 */
	public int pageSize = 0;
	/** 页内有效数量 */
	public int pageRealSize = 0;
	/** 轨迹结果 */
	public TraceInfo[] traces = null;
}
