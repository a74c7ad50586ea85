package com.sydedex.naviapi.search;

import java.io.Serializable;

/**
* 搜索结果定义
*/
public class SearchResultInfo implements Serializable {
   /**
    * poi名称
    */
    public String name;

    /**
    * 详细地址
    */
    public String addr;

    /**
     * 经度,符合搜索要求的GPS坐标系
     */
     public float lon;
    /**
     * 纬度,符合搜索要求的GPS坐标系
     */
     public float lat;

      /**
       * 所属的行政区编号
       */
     public String adCode;

    /**
     * typecode名称
     */
     public String typeCode;

    /**
     * 图标的类别编号
     */
     public int typeCodeIndex;

     /**
      * 电话信息
      */
     public String telephone;
};
