/*
 * Serializable rectangle held as four float edges; nothing here checks that left is below right or
 * top below bottom.
 */
package com.sydedex.naviapi.type;

import java.io.Serializable;

/**
 * 矩形区域定义
 */
public class NSRect implements Serializable {

	// ------------------------------------------------------------
	// 坐标定义
	// ------------------------------------------------------------
	/**
	 * 左上角水平坐标
	 */
	public float left;
	
	/**
	 * 左上角垂直坐标
	 */
	public float top;
	
	/**
	 * 右下角水平坐标
	 */
	public float right;
	
	/**
	 * 右下角垂直坐标
	 */
	public float bottom;

	/**
	 * Arguments go left, right, top, bottom, not in field order; e.g. new NSRect(1, 5, 2, 8) gives
	 * left 1, right 5, top 2, bottom 8.
	 */
	public NSRect(float left,float right,float top,float bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
	
	public NSRect() {
		left = 0;
		right = 0;
		top = 0;
		bottom = 0;
	}


};
