package com.sydedex.naviapi;

import com.sydedex.naviapi.travel.TravelItem;
import com.sydedex.naviapi.travel.TravelPageResults;
import com.sydedex.naviapi.type.IntValue;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.type.PageOptions;

/** 行程相关接口
 */
public class TravelAPI {
    /**
     * engine is static and must be set through setEngine before any call, or each method throws
     * NullPointerException.
     */
    private static TravelAPI instance = null;
    private static NativeMapEngine engine  = null;

    public static TravelAPI getInstance() {
    	if(instance ==null){
    		instance = new TravelAPI();
    	}
        return instance;
    }

	void setEngine(NativeMapEngine engin) {
	    	engine=engin;	
	}
	   
	
    /**
     * 初始化
     * @param params 路径文件的绝对路径
     * @return 错误码值 0表示成功
     */
    public int init(String params) {
        return engine.NS_TRAVEL_Init(params);    	
    }

    /**
     * 退出函数
     * @return 无
     */
    public void exit() {
    	   engine.NS_TRAVEL_Exit();

    }

    /**
     * 删除所有行程
     * @return 错误码值 0表示成功
     */
    public int delAllTravel() {
        return engine.NS_TRAVEL_DelAllTravel();
    }

    /**
     * 删除行程
     * @param id id行程id
     * @return 错误码值 0表示成功
     */
    public int delTravel(int id) {
        return engine.NS_TRAVEL_DelTravel(id);
    }

    /**
     * 分页获取所有行程信息
     * @param pageOptions 分页查询条件
     * @param pPageTravel 行程分页信息
     * @return errorCode
     */
    public int getPageTravels(PageOptions pageOptions,TravelPageResults pPageTravel) {
        // pPageTravel is an output object the engine fills according to pageOptions.
        return engine.NS_TRAVEL_GetPageTravels(pageOptions,pPageTravel);
    }

    /**
     * 获取所有的行程数目
     * @param parmTravelCount 行程数目
     */
    public int getTravelCount(IntValue parmTravelCount) {
        // The count is written into parmTravelCount; the returned int is an error code, not the
        // count.
        return engine.NS_TRAVEL_GetTravelCount(parmTravelCount);
    }

    /**
     * 获取行程信息
     * @param ID 行程id
     * @param pTravel 行程信息
     */
    public int getTravel(int ID ,TravelItem pTravel) {
        // pTravel receives the record for ID; the returned int is the engine's error code.
        return engine.NS_TRAVEL_GetTravel(ID,pTravel);
    }

    /**
     * 添加行程
     * @param travel 行程记录
     */
    public int addTravel(TravelItem travel) {
        return engine.NS_TRAVEL_AddTravel(travel);
    }
    
    
    
    /**
     * 获取最近一次出发的起点
     * @param pPoi 输出的起点
     */
    public int getLastStartPoint( NSLonLat pPoi){
    	  // pPoi is filled with the last start point; the return value is the engine's code.
    	  return engine.NS_TRAVEL_GetLastStartPoint(pPoi);
    }


}
