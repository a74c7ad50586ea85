package com.sydedex.naviapi.type;

import java.io.Serializable;

/**
 * 地图覆盖物
 */
public class Overlay implements Serializable {
	// ------------------------------------------------------------
	// 覆盖物基本属性
	// ------------------------------------------------------------
	/**
	 * 覆盖物ID
	 */
	public long id = -1;
	
	/**
	 * 覆盖物类型，参见Const.MAP_OVERLAY_***
	 */
	public int type = 0;
	
	/**
	 * 允许/禁止显示状态
	 */
	public boolean hide = false;
	
	/**
	 * 覆盖物包含的Longitude定义
	 */
	public float[] lons = null;
	/**
	 * 覆盖物包含的Latitude定义
	 */
	public float[] lats = null;
	
	/**
	 * 标注文本
	 * 当type = MAP_OVERLAY_POI，labelText不为空时
	 * 保存在该字段，并且绘制时完全按照字段中的值显示
	 */
	public String labelText = null;
	
	/** 
	 * 标注绘制类名
	 * 当type = MAP_OVERLAY_POI，labelText为空时
	 * 该字段存放标注绘制类
	 */
	public String painterName = null;
	/** 
	 * 标注图标资源
	 * 当type = MAP_OVERLAY_POI，labelText为空时
	 * 该字段存放标注图标资源
	 */
	public String labelName = null;
};
