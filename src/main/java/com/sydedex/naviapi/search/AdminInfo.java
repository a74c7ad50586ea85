/*
 * Serializable record for one administrative division: a level code, name, division code, number
 * of child divisions and first letter.
 */
package com.sydedex.naviapi.search;

import java.io.Serializable;

/**
 * 行政区划信息
 */
public class AdminInfo implements Serializable {
    /**
     * 行政区级别定义
     */
    public final static int LEVEL_UNKNOWN = 0x00000000; 
    public final static int LEVEL_COUNTRY = 0x00000001;
    public final static int LEVEL_CITY = 0x00000002;
    public final static int LEVEL_PROVINCE = 0x00000003;
    public final static int LEVEL_COUNTY = 0x00000004;
    
    /**
     * Starts at LEVEL_UNKNOWN (0) until set; compare against the LEVEL_ constants rather than by
     * numeric order, because CITY is 2 and PROVINCE is 3.
     */
    public int type = LEVEL_UNKNOWN;
    
    /**
     * 行政区名称
     */
    public String name;
    
    /**
     * 行政区划代码
     */
    public String code;
    
    /**
     * 子级行政区数目
     */
    public int subCount;
    
    /**
     * 首字母
     */
    public char firstLetter;
};
