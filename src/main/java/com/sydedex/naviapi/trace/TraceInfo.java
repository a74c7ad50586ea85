package com.sydedex.naviapi.trace;

import java.io.Serializable;

/**
 * 轨迹信息类 
 */
public class TraceInfo implements Serializable {
    /**
     * precision uses the same 0/1/2 values as Const.TRACE_PRECISION_LOW, NORMAL and HIGH.
     */
    public int id;
	/** 轨迹名称 */
    public String name;
    /** 轨迹包文件*/
    public String fileName;
    /** 轨迹开始时间,格式：YYYY-MM-dd HH:mm:ss */
    public String startTime;
    /** 轨迹结束时间,格式：YYYY-MM-dd HH:mm:ss */
    public String endTime;
    /**轨迹精度，0，低; 1，中；2，高*/
    public int precision;
}
