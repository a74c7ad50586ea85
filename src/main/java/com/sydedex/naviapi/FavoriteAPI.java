package com.sydedex.naviapi;

import com.sydedex.naviapi.favorite.FavoriteInfo;
import com.sydedex.naviapi.favorite.FavoritePageResults;
import com.sydedex.naviapi.type.PageOptions;

/**
 * Singleton wrapper over the native favorite functions. setEngine must run first, as
 * MapEngineManager does, or every call throws NullPointerException.
 */
public class FavoriteAPI {
    private static FavoriteAPI instance = null;
    /**
     * The engine is static and is the same instance that MapEngineManager hands to the other API
     * classes.
     */
    private static NativeMapEngine engine;
    
    /**
     * Lazy creation is not synchronized, so the first call should happen on a single thread.
     */
    public static FavoriteAPI getInstance() {
        if (instance == null) {
            instance = new FavoriteAPI();
        }
        return instance;
    }
    
    void setEngine(NativeMapEngine tengine) {
    	engine = tengine;
    }

    
    /**
     * 初始化收藏夹
     * @param path 收藏夹数据保存的路径
     * @return 状态码
     */
    public int init(String path){
    	// The native status code is returned unchanged. MapEngineManager only logs it.
    	return engine.NS_FAVORITE_Init(path);
    }
    
    /**
     * 销毁收藏夹
     */
    public void exit(){
    	engine.NS_FAVORITE_Exit();
    }
    
    /**
     * 向收藏夹中添加新的元素
     * @param item 要添加的收藏夹元素
     * @return 状态码
     */
    public int addFavorite(FavoriteInfo item){
    	return engine.NS_FAVORITE_AddFavorite(item);
    }
    
    /**
     * 获取收藏夹元素的个数
     * @param type 收藏夹元素的类型
     * @return 收藏夹元素的个数
     */
    public int getFavoriteCount(int type){
    	return engine.NS_FAVORITE_GetFavoriteCount(type);
    }
    
    
    /**
     * 删除收藏夹元素
     * @param index 要删除项在收藏夹中的索引
     * @return 状态码
     */
    public int delFavorite(int index){
    	return engine.NS_FAVORITE_DelFavorite(index);
    }
    
    /**
     * 获取收藏夹元素的详细信息
     * @param index 要获取的收藏夹元素的索引
     * @param favoriteInfo 获取的细信息（输出参数）
     * @return 状态码
     */
    public int getFavorite(int index, FavoriteInfo favoriteInfo){
    	// favoriteInfo is an output parameter that the engine fills.
    	return engine.NS_FAVORITE_GetFavorite(index, favoriteInfo);
    }
    
    /**
     * 获取符合查询要求的一页元素
     * @param options 查询选项
     * @param index 要获取的页号
     * @param pageResults 每页内容（输出参数）
     * @return 状态码
     */
    public int getPageFavorites(PageOptions options, int index, FavoritePageResults pageResults){
    	// pageResults is an output parameter that the engine fills for page index.
    	return engine.NS_FAVORITE_GetPageFavorites(options, index, pageResults);
    }
    
    
    /**
     * 删除所有指定类型的收藏夹元素
     * @param type 要删除的收藏夹元素类型
     * @return 状态码
     */
    public int delAllFavorites(int type){
    	return engine.NS_FAVORITE_DelAllFavorites(type);
    }
    
    /**
     * 更新索引内容
     * @param item 要更新的收藏夹元素
     * @return 状态码
     */
    public int updateFavorite(FavoriteInfo item){
    	return engine.NS_FAVORITE_UpdateFavorite(item);
    }
    
    
}
