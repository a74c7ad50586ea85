/*
 * Describes one search category entry: its kind, name, code, icon number and child count; type
 * starts at -1 and name and code at empty strings until filled.
 */
package com.sydedex.naviapi.search;

import java.io.Serializable;

/**
 * 搜索类型信息
 */
public class TypeInfo implements Serializable {
    /**
     * 类别类型定义
     */
	public final static int TM_TYPE_INVALID = -1;
    /**
     * The valid kinds are 0, 1 and 2; TM_TYPE_INVALID (-1) marks an entry whose kind is not set.
     */
    public final static int TM_TYPE_OTYPE = 0x00000000; // 一级类别
    public final static int TM_TYPE_STYPE = 0x00000001; // 二级类别
    public final static int TM_TYPE_ATYPE = 0x00000002; // 行政区

    /**
     * 类别类型，取值为上面三个之一
     */
    public int type = TM_TYPE_INVALID;
   
    /**
     * 类别名称
     */
    public String name = "";
  
    /**
     * 类别编码
     */
    public String code = "";

    /**
     * 图标编号，如果为-1表示没有对应图标
     */
    public int icon;

    /**
     * 子级类别数目，如果为-1表示没有下级类别
     */
    public int subCount;
};
