package com.sydedex.naviapi;

import com.sydedex.naviapi.type.PageOptions;
import com.sydedex.naviapi.type.UserEventPot;
import com.sydedex.naviapi.ue.UserEventPotPageResults;

/**
 * 用户眼API
 */
public class UserEyeAPI {

    /**
     * engine is static and set through setEngine; every method below dereferences it directly.
     */
    private static UserEyeAPI instance = null; 
    private static NativeMapEngine engine = null;
    public static UserEyeAPI getInstance()
    {
       if( instance == null)
           instance = new UserEyeAPI();
       return instance;  
    }

    void setEngine(NativeMapEngine engin)
    { 
        engine = engin;
    }
    
    /**
     * 模块初始化
     * @param poidb
     * @return 错误码
     */
    public int init(String poidb) {
         return engine.NS_UE_Init(poidb);
    }

    /**
     * 退出函数
     */
    public void exit() {
         engine.NS_UE_Exit();
    }
    
    /**
     * 增加用户眼
     * @param pItem 用户眼项目
     * @return 错误码
     */

    public int addUserEye(UserEventPot pItem) {
         return engine.NS_UE_AddUserEye(pItem);
    }
    
    /**
     * 分页获取用户眼
     * @param pageOptions     页码信息
     * @param recordInfo      用户眼分页结果
     * @return 错误码
     */
    public int getPageUserEyes(PageOptions pageOptions, UserEventPotPageResults recordInfo) {
         return engine.NS_UE_GetPageUserEyes(pageOptions,recordInfo);
    }

    /**
     * 获取某个用户眼
     * @param index  用户眼在内部的ID
     * @param pItem  用户眼项目
     * @return 错误码
     */
    public int getUserEye(int index, UserEventPot pItem) {
         // index is the internal ID, not a position in the paged list; pItem is filled in place.
         return engine.NS_UE_GetUserEye(index, pItem);

    }

    /**
     * 删除用户眼
     * @param index  用户眼内部ID
     * @return 错误码
     */
    public int delUserEye(int index) {
         return engine.NS_UE_DelUserEye(index);
    }

    /**
     * 删除所有用户眼
     * @return 错误码
     */
    public  int delAllUserEyes()
    {
         return engine.NS_UE_DelAllUserEyes();
    }
    
    /**
     * 更新某个用户眼，根据内部ID更新
     * @param pItem  用户眼项目
     * @return 错误码
     */
    public int updateUserEye(UserEventPot pItem) {
         // The record to update is chosen by the internal ID carried inside pItem itself.
         return engine.NS_UE_UpdateUserEye(pItem);
    }
    
    
    /**
     * 获取用户眼数目
     * @return 用户眼记录条数
     */
    public int getUserEyeCount()
    {
         // Unlike the other getters, the count is returned directly rather than through an output
         // object.
         return engine.NS_UE_GetUserEyeCount();
    }
}
