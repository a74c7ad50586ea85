/*
 * Serializable integer point with public x and y, built from two ints or left at the origin (0,
 * 0).
 */
package com.sydedex.naviapi.type;

import java.io.Serializable;

/**
 * 点坐标定义
 */
public class NSPoint implements Serializable {

	// ------------------------------------------------------------
	// 坐标定义
	// ------------------------------------------------------------
	/**
	 * 水平方向坐标
	 */
	public int x;
	
	/**
	 * 垂直方向坐标
	 */
	public int y;

	/**
	 * tx becomes x and ty becomes y.
	 */
	public NSPoint(int tx, int ty) {
		this.x = tx;
		this.y = ty;
	}
	
	public NSPoint() {
		this.x = 0;
		this.y = 0;
	}
};
