/*
 * Serializable width and height stored as shorts, so each dimension holds at most 32767.
 */
package com.sydedex.naviapi.type;

import java.io.Serializable;

/**
 * 尺寸大小定义
 */
public class NSSize implements Serializable {

	// ------------------------------------------------------------
	// 大小定义
	// ------------------------------------------------------------
	/**
	 * 宽度
	 */
	public short width;
	
	/**
	 * 高度
	 */
	public short height;
	
	public NSSize() {
		width = 0;
		height = 0;
	}
	
	/**
	 * Takes short arguments, so callers holding ints must cast them.
	 */
	public NSSize(short w,short h){
		width = w;
		height = h;
	}
};
