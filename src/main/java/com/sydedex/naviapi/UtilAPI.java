package com.sydedex.naviapi;

import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.utils.VersionInfo;

/**
 * 导航工具类API
 */
public class UtilAPI {
    
    /**
     * engine is static and must be set before the engine-backed methods are used; getDeviceID does
     * not touch it.
     */
    private static UtilAPI mUtilAPI=null;
    private static NativeMapEngine engine = null;
	public static UtilAPI getInstance( )
    {
        if( mUtilAPI == null)
        	mUtilAPI = new UtilAPI();
        return mUtilAPI;
    }

	void setEngine(NativeMapEngine engin)
	{
		engine = engin;
	}
    /**
     * 校验用户key
     * @return 错误码
     */
    public int verifyUserKey(){
         return engine.NS_UT_VerifyUserKey();
    }

    /**
     * 获取版本号
     * @param version 版本号
     */
    public void getVersionInfo(VersionInfo version) {
         // version is an output object filled by the engine.
         engine.NS_UT_GetVersionInfo(version);
    }

    /**
     * 获取两个点之间距离，单位米
     * @param xA  点A的经度
     * @param yA  点A的纬度
     * @param xB  点B的经度
     * @param yB  点B的纬度
     * 
	 * @return 两个点之间的距离，单位米
     */
    public float calculateDis(float xA,float yA, float xB,float yB) {
         return engine.NS_UT_CalculateDis(xA,yA,xB,yB);
    }
    
    /** 
     * 查询垂点
    * @param poiA    点A
    * @param poiB1   直线端点B1
    * @param poiB2   直线端点B2
    * @param crossPt 在直线端点B1B2构成的直线上的垂点坐标
    * @return 无返回值
    **/
    public void point2LineVertical(NSLonLat poiA, NSLonLat poiB1, NSLonLat poiB2, NSLonLat crossPt){
         // crossPt is the output; the other three points are only inputs.
         engine.NS_UT_Point2LineVertical(poiA,poiB1,poiB2,crossPt);
    }
    /**
     * 读取设备号
     * @return 设备号
     */
    public String getDeviceID(){
        return DeviceIdProvider.getInstance().getDeviceId();
    }

}
