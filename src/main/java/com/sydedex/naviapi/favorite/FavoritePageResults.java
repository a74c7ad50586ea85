package com.sydedex.naviapi.favorite;

/**
 * 分页的收藏夹数据结构
 */
public class FavoritePageResults {
	/** 页编号 */
	public int pageNo = 0;
	/** 页总数量 */
	public int pageCount = 0;
	/** 页内数量 */
	public int pageSize = 0;
	/** 页内有效数量 */
	public int pageRealSize = 0;
	/** 收藏结果 */
	public FavoriteInfo[] favorites = null;
}
