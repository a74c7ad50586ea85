package com.sydedex.naviapi;

import com.sydedex.naviapi.listener.TraceListener;
import com.sydedex.naviapi.trace.TraceInfo;
import com.sydedex.naviapi.trace.TraceInfoPageResults;
import com.sydedex.naviapi.type.PageOptions;

/**
 * 轨迹服务相关API处理类
 */
public class TraceAPI {
  
  /**
   * Created on the first getInstance call. engine is static and shared, so setEngine must run
   * before any other method, or each call throws NullPointerException.
   */
  private static TraceAPI instance = null; 
  private static NativeMapEngine engine = null;
  public static TraceAPI getInstance()
  {
    if( instance == null)
        instance = new TraceAPI();
    return instance;  
  }

  /**
   * 轨迹模块初始化
   *@param params  路径文件的绝对路径
   * @return 0 表示成功；非0表示初始化失败
   */
   public int init(String params)
  {
      // Returns the engine's code unchanged; 0 means the trace module is ready.
      return engine.NS_TRACE_Init(params);
  }
   
   void setEngine(NativeMapEngine engin)
   { 
       engine = engin;
   }
   
  /**
   * 轨迹模块的监听设置
   *@param TraceListener  回调方法
   * @return true表示成功；false表示调用失败
   */
   public boolean setCallBack(TraceListener TraceListener)
   {
       // The listener is handed to the engine; this class keeps no reference to it.
       return engine.NS_TRACE_SetCallBack(TraceListener);
   }
   
   /**
    * 开始轨迹记录
    *@param params              路径文件的绝对路径
    *@param path                路径配置文件的相对路径
    *@param paramType           1 代表开车,2 代表徒步
    *@return void
    */
  public void startTraceRecord(String params, String path, int paramType,
          boolean NetWork)
  {
      // paramType is passed as is: 1 for driving, 2 for walking, per the doc above.
      engine.NS_TRACE_StartTraceRecord(params, path,paramType,NetWork);
  }
  
  
  public boolean restartTraceRecord( int paramType,boolean NetWork){
      // Takes the same paramType values as startTraceRecord, but no file paths, and it returns the
      // engine's result.
      return engine.NS_TRACE_ReStartTraceRecord(paramType,NetWork);
  }
  /**
   * 关闭轨迹记录
   * @return void
   */
  public void stopTraceRecord(){
      engine.NS_TRACE_StopTraceRecord();
  }
  
  /**
   *  开始轨迹回放。
   *@param nTraceId 轨迹的存储id
   * @param nSpeed 轨迹回放的速度，1为正常1倍速度，2为两倍速度，依次递增
   * @return 轨迹回放是否成功。true为成功
   */
  public boolean startTracePlay(int nTraceId,int nSpeed){
      return engine.NS_TRACE_StartTracePlay(nTraceId,nSpeed);
  }
  
  
  /**
   *设置轨迹回放速度
   *@param nSpeed 轨迹回放的速度，1为1倍速度，2为两倍速度，依次递增
   * @return 是否成功。true为成功
   */
  
  public boolean setTracePlaySpeed(int nSpeed){
      return engine.NS_TRACE_SetTracePlaySpeed(nSpeed);
  }
  
  /**
   *停止轨迹回放
   *@return void
   */
  public void stopTracePlay(){
      engine.NS_TRACE_StopTracePlay();
  }
  
  /**
   *暂停或继续轨迹回放
   *@param bPause 需要设置的暂停标识。为true，暂停。 为false，继续。
   * 停暂停轨迹回放。暂停后可序继续。
   * @return void
   */
  public void pauseOrResumeTracePlay(boolean bPause){
      engine.NS_TRACE_PauseOrResumeTracePlay(bPause);
  }
  
  /**
   * 获取轨迹信息
   * @param nTraceId 根据id查询轨迹内部信息
   * @param info 轨迹信息
   */
  public boolean getTraceInfo(int nTraceId,TraceInfo info ){
      // info is an output object the engine fills; check the return value before reading it.
      return engine.NS_TRACE_GetTraceInfo(nTraceId,info);
  }
  
  /**
   *删除指定轨迹文件。
   * nTraceId 根据id删除轨迹
   * @return 是否成功
   */
  public boolean delTrace(int nTraceId){
      return engine.NS_TRACE_DelTrace(nTraceId);
  }
  
  /**
   *分页获取轨迹列表
   *@param pageOptions 分页查询条件
   *@param paramTraceResult 记录内容列表
   * @return errorCode 错误码,
   */
  public int getPageTrace(PageOptions pageOptions,TraceInfoPageResults paramTraceResult){
      // paramTraceResult is filled in place; the int is the engine's error code.
      return engine.NS_TRACE_GetPageTrace(pageOptions,paramTraceResult);
  }
  /**
   * 轨迹模块退出
   * @return void
   */
  public void exit(){
      engine.NS_TRACE_Exit();
  }
}
