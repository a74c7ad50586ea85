package com.sydedex.naviapi;

import com.sydedex.naviapi.listener.MapListener;
import com.sydedex.naviapi.map.MapOptions;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.type.NSPoint;
import com.sydedex.naviapi.type.NSRect;
import com.sydedex.naviapi.type.NSSize;
import com.sydedex.naviapi.type.Overlay;
import com.sydedex.naviapi.type.OverlayEx;

/**
 * Singleton wrapper over the native map functions. MapEngineManager injects the engine, and calls
 * made before that throw NullPointerException.
 */
public class MapAPI {
    private static MapAPI mapAPI = null;
    private static NativeMapEngine engine;
    /**
     * Holds at most one listener. Status codes sent in this class are 1 for scale, 4 for angle and
     * 5 for screen size.
     */
    protected MapListener mapListener;

    public static MapAPI getInstance() {
        if (mapAPI == null) {
            mapAPI = new MapAPI();
        }
        return mapAPI;
    }
    
    void setEngine(NativeMapEngine tengine) {
    	engine = tengine;
    }

    
    /**
     * 初始化地图
     * @param mapOption地图初始化所用到的参数
     * @return
     */
    protected boolean init(MapOptions mapOption){
    	return engine.NS_MAP_Init(mapOption);
    }
    
    /**
     * 释放地图
     * @return
     */
    public boolean exit(){
    	return engine.NS_MAP_Exit();
    }
    
    /**
     * 设置昼夜模式
     * @param mode
     * @return
     */
    public boolean setDayOrNightMode(int mode){
    	return engine.NS_MAP_SetDayOrNightMode(mode);
    }
    
    /**
     * 获取当前昼夜模式
     * @return
     */
    public int getDayOrNightMode(){
    	return engine.NS_MAP_GetDayOrNightMode();
    }
    
    /**
     * 设置地图样式
     * @param style
     * @return
     */
    public boolean setMapStyle(String style){
    	return engine.NS_MAP_SetMapStyle(style);
    }
    
    /**
     * 获取当前地图样式
     * @return
     */
    public String getMapStyle(){
    	return engine.NS_MAP_GetMapStyle();
    }
    
    /**
     * 设置地图视角
     * @param view
     * @return
     */
    public boolean setMapView(int view){
    	return engine.NS_MAP_SetMapView(view);
    }
    
    public int getMapView(){
    	return engine.NS_MAP_GetMapView();
    }
    
    
    /**
     * 放大一个级别
     * @return
     */
    public boolean zoomIn(){
    	// The listener is told only when the engine reports success. A failed zoom sends no event.
    	if(engine.NS_MAP_ZoomIn()){    	
    		if(mapListener != null) {
    			// 比例尺变化
    			mapListener.onMapStatusChanged(1);
    		}
    		return true;
    	}
    	else{
        	return false;
        }
    }
    
    /**
     * 地图是否可以放大
     * @return
     */
    public boolean canZoomIn(){
    	return engine.NS_MAP_CanZoomIn();
    }

    /**
     * 地图缩小一个级别
     * @return
     */
    public boolean zoomOut(){
    	if(engine.NS_MAP_ZoomOut()){
    		if(mapListener != null) {
    			// 比例尺变化
    			mapListener.onMapStatusChanged(1);
    		}
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * 判断地图缩小到最小级别
     * @return
     */
    public boolean canZoomOut(){
    	return engine.NS_MAP_CanZoomOut();
    }
    
    /**
     * 设置地图角度
     * @param angle
     * @return 
     */
    public boolean setMapAngle(float angle){
    	// Uses exact float equality. An unchanged angle returns true without calling the engine or
    	// notifying the listener.
    	if(getMapAngle()==angle) {
    		return true;
    	}
    	if(engine.NS_MAP_SetMapAngle(angle)) {
    		if( mapListener != null) {
    			// 角度变化
    			mapListener.onMapStatusChanged(4);
    		}
    		return true;
    	}
    	else {
    		return false;
    	}
    }
    
    public float getMapAngle(){
    	return engine.NS_MAP_GetMapAngle();
    }
    
    /**
     * 设置地图中心点
     * @param point
     * @return
     */
    public boolean setMapCenter(NSLonLat point){
    	// Unlike zoom, angle and scale changes, moving the center sends no listener event.
    	return engine.NS_MAP_SetMapCenter(point);
    }
    
    /**
     * 获取地图中心点
     * @return
     */
    public NSLonLat getMapCenter(){
        return engine.NS_MAP_GetMapCenter();
    }
    
    
    /**
     * 车是否在地图中心
     * @return
     */
    public boolean isCarInCenter(){
    	// Returns false while VehicleOverlayManager has no position.
    	NSLonLat carpos=VehicleOverlayManager.getInstance().getPosition();
    	if(carpos==null){
    		return false;
    	}
    	NSLonLat center=getMapCenter();
    	boolean isincenter=false;
		// Coordinates must match exactly. Any difference, however small, counts as not centered.
		if((carpos.x==center.x)&&(carpos.y==center.y)) isincenter=true;
		return isincenter;
    }
    
    /**
     * 设置比例尺
     * @param scale 比例尺
     * @return
     */
    public boolean setMapScale(float scale){
    	// Sends the same code 1 as zoomIn and zoomOut, so listeners cannot tell a direct scale set
    	// from a zoom.
    	if(engine.NS_MAP_SetMapScale(scale)){
    		if(mapListener != null) {
    			// 比例尺变化
    			mapListener.onMapStatusChanged(1);
    		}
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * 获取比例尺
     * @return
     */
    public float getMapScale(){
    	return engine.NS_MAP_GetMapScale();
    }
    
    /**
     * 修改屏幕范围
     * @param size
     * @return
     */
    public boolean resetScreenSize(NSSize size){
    	boolean ret = engine.NS_MAP_ResetScreenSize(size);
    	// Reads the listener through getInstance(), which is this object when the instance came
    	// from getInstance.
    	if( ret  && MapAPI.getInstance().mapListener != null) {
    		// 屏幕尺寸变化
    		MapAPI.getInstance().mapListener.onMapStatusChanged(5);
    	}
    	return ret;
    }
    
    /**
     * 获取屏幕范围
     * @return
     */
    public NSSize getScreenSize(){
    	
    	return engine.NS_MAP_GetScreenSize();
    }
    
    
    /**
     * 地图渲染（从地图引擎获取渲染数据）
     * @param size
     * @param buffer
     */
    public void mapRender(int size, byte[] buffer){
    	// The engine writes render data into buffer. size is passed through unchecked.
    	engine.NS_MAP_MapRender(size, buffer);
    }

    
    /**
     * 设置热点位置
     * @param x
     * @param y
     * @return
     */
    public boolean setHotPointPosDisp(short x, short y){
    	return engine.NS_MAP_SetHotPointDisp(x, y);
    }
    
    
    /**
     * 设置车的信息
     */
    public boolean setVehiclePosInfo(NSLonLat pos, float speed){
    	// Vehicle state lives in VehicleOverlayManager, not in the native engine.
    	return VehicleOverlayManager.getInstance().showVehicle(pos, speed);
    }
    
    
    /**
     * 设置GPS信号状态
     * @param status
     */
    public void setVehicleGPS(int status){
    	VehicleOverlayManager.getInstance().setGpsStatus(status);
    }
    
    /**
     * 获取车的当前位置
     */
    public NSLonLat getVehiclePos(){
    	return VehicleOverlayManager.getInstance().getPosition();
    }
    
    /**
     * 返回车图标角度
     */
    public float getVehicleAngle(){
    	return VehicleOverlayManager.getInstance().getHeading();
    }
    
    
    /**
     *  设置地图范围
     * @param rect
     */
    public void setMapExtent(NSRect rect){
    	engine.NS_MAP_SetMapExtent(rect);
    }
    
    /**
     * 获取地图范围
     * @return
     */
    public NSRect getMapExtent(){
    	return engine.NS_MAP_GetMapExtent();
    }
    
    
    /**
     *	屏幕坐标转经纬度
     * @param scrPt
     * @param worldPt
     * @return
     */
    public boolean screenCoordToWorldCoord(NSPoint scrPt, NSLonLat worldPt){
    	// worldPt is an output parameter. The boolean reports whether the conversion worked.
    	return engine.NS_MAP_ScreenCoordToWorldCoord(scrPt, worldPt);
    }
    
    /**
     * 经纬度转屏幕坐标
     * @param worldPt
     * @param scrPt
     * @return
     */
    public boolean worldCoordToScreenCoord(NSLonLat worldPt, NSPoint scrPt){
    	return engine.NS_MAP_WorldCoordToScreenCoord(worldPt, scrPt);
    }

    
    /**
	 * 地图view的OnTouchEvent事件对外接口
	 * @param x
	 * @param y
	 */
	protected void mouseDown(int x, int y){
		// Casting to short wraps values above 32767. For example, x = 40000 arrives as -25536.
		engine.NS_MAP_MouseDown((short)x, (short)y);
	}
	
	protected void mouseUp(int x, int y){
		engine.NS_MAP_MouseUp((short)x, (short)y);
	}
	
	protected void mouseMove(int x, int y){
		engine.NS_MAP_MouseMove((short)x, (short)y);
	}
	
	protected void mouseClick(int x, int y){
		engine.NS_MAP_MouseClick((short)x, (short)y);
	}
	
	
	
	/***
	 * 添加地图监听器
	 * @param listener
	 */
	public void addMapListenter(MapListener listener) {
		// Replaces any earlier listener. Passing null turns off all status notifications.
		this.mapListener = listener;
	}
	

	
	/**
	 *  获取指定区域的覆盖物元素
	 * @param layerID
	 * @param region
	 * @param regionLen
	 * @param maxCount
	 * @param overlays
	 * @return
	 */
	public boolean getOverlaysByRegion(int layerID, NSLonLat[] region,
			int regionLen, int maxCount, Overlay[] overlays) {
		// overlays is handed to the engine as an output array.
		return engine.NS_MAP_Layer_GetOverlaysByRegion(layerID, region,
				regionLen, maxCount, overlays);
	}
	
	/**
	 * 添加线覆盖物点的位置
	 * @param layerID
	 * @param overlayID
	 * @param position
	 * @param lonLat
	 * @param pointNum
	 * @return
	 */
	public boolean addLinePoint(int layerID, int overlayID, int position,
			NSLonLat[] lonLat, int pointNum) {
		return engine.NS_MAP_Layer_AddLinePoint(layerID, overlayID, position,
				lonLat, pointNum);
	}
	
	/**
	 * 获取指定范围内的覆盖物元素
	 * @param layerID
	 * @param rect
	 * @param maxCount
	 * @param overlays
	 * @return
	 */
	public boolean getOverlaysByRect(int layerID, NSRect rect, int maxCount, Overlay[] overlays){
		return engine.NS_MAP_Layer_GetOverlaysByRect(layerID, rect, maxCount, overlays);
	}
	/**
	 * 获取指定线范围内的覆盖物元素
	 * @param layerID
	 * @param line
	 * @param lineCount
	 * @param range
	 * @param maxCount
	 * @param overlay
	 * @return
	 */
	public boolean getOverlaysByLine(int layerID, NSLonLat[] line, int lineCount, int range,
			int maxCount, OverlayEx[] overlay){
		return engine.NS_MAP_Layer_GetOverlaysByLine(layerID, line, lineCount, range, maxCount, overlay);
	}
	
	/**
	 * 根据传入的位置获取对应覆盖物信息
	 * @param layerID
	 * @param longtitude
	 * @param latitude
	 * @param range
	 * @param overlay
	 * @return
	 */
	public boolean getOverlayByLonLat(int layerID, float longtitude, float latitude,
			int range, OverlayEx overlay){
		return engine.NS_MAP_Layer_GetOverlayByLonLat(layerID, longtitude, latitude, range, overlay);
	}
	
	/**
	 * 根据传入的位置获取对应覆盖物信息
	 * @param layerID
	 * @param longtitude
	 * @param latitude
	 * @param range
	 * @param maxCount
	 * @param overlay
	 * @return
	 */
	public boolean getOverlaysByLonLat(int layerID, float longtitude, float latitude,
			int range, int maxCount, OverlayEx[] overlay){
		return engine.NS_MAP_Layer_GetOverlaysByLonLat(layerID, longtitude, latitude, range,
				maxCount, overlay);
	}
	
	/**
	 * 获取指定索引的对应的图层内部的覆盖物
	 * @param layerID
	 * @param index
	 * @param overlay
	 * @return
	 */
	public boolean getOverlayByIndex(int layerID, int index, Overlay overlay){
		return engine.NS_MAP_Layer_GetOverlayByIndex(layerID, index, overlay);
	}
	
	/**
	 * 获取对应图层对应ID的覆盖物
	 * @param layerID
	 * @param overlayID
	 * @param overlay
	 * @return
	 */
	public boolean getOverlay(int layerID, long overlayID, Overlay overlay){
		return engine.NS_MAP_Layer_GetOverlay(layerID, overlayID, overlay);
	}
	
	/**
	 * 获取图层内部的覆盖物的个数
	 * @param layerID
	 * @return
	 */
	public int getOverlayCount(int layerID){
		return engine.NS_MAP_Layer_GetOverlayCount(layerID);
	}
	
	/**
	 * 强制更新图层中覆盖物
	 * @param layerID
	 * @param isBasedSugLinks
	 * @return
	 */
	public boolean updateOverlays(int layerID, boolean isBasedSugLinks){
		return engine.NS_MAP_Layer_UpdateOverlays(layerID, isBasedSugLinks);
	}
	
	/**
	 * 设置是否显示车图标
	 * @param status true:隐藏 false：显示
	 */
	public void setVehicleShowStatus(boolean status) {
	// true hides the vehicle icon and false shows it, which is the reverse of what the name may
	// suggest.
	VehicleOverlayManager.getInstance().setHidden(status);
	}
	
	/**
	 * 删除图层
	 * @param layerID
	 * @return
	 */
	public boolean delLayer(int layerID){
		return engine.NS_MAP_Layer_DelLayer(layerID);
	}
	
	/**
	 * 删除图层内部指定索引的覆盖物
	 * @param layerID
	 * @param overlayID
	 * @param index
	 * @return
	 */
	public boolean delOverlay(int layerID, long overlayID, int index){
		return engine.NS_MAP_Layer_DelOverlay(layerID, overlayID, index);
	}
	

	
	/**
	 * 添加覆盖物到图层中
	 * @param layerID
	 * @param Overlay
	 * @return
	 */
	public boolean addOverlay(int layerID, Overlay Overlay){
		return engine.NS_MAP_Layer_AddOverlay(layerID, Overlay);
	}
	
	/**
	 * 获取路名
	 * @return
	 */
	public String getRoadNameHightLight() {
		// The road name comes from the vehicle overlay, not from the engine.
		return VehicleOverlayManager.getInstance().getLabel();
	}
	
	
	/**
	 * 从文件加载点图层的内容
	 * @param layerID
	 * @param layerFileID
	 * @param fileNode
	 * @param imageDir
	 * @return
	 */
	public boolean loadPointOverlays(int layerID, int layerFileID, String fileNode, String imageDir){
		return engine.NS_MAP_Layer_LoadPointOverlays(layerID, layerFileID, fileNode, imageDir);
	}
	
	/**
	 * 从文件中加载线图层的内容
	 * @param layerID
	 * @param layerFileID
	 * @param fileName
	 * @param colorString
	 * @param dashed
	 * @param width
	 * @param hasDirection
	 * @return
	 */
	public boolean loadLineOverlays(int layerID, int layerFileID, String fileName,
			String colorString, boolean dashed, float width, boolean hasDirection) {
		return engine.NS_MAP_Layer_LoadLineOverlays(layerID, layerFileID, fileName, colorString,
				dashed, width, hasDirection);
	}
	
	/**
	 * 更新地图数据
	 * @param strDataName
	 * @param strADName
	 * @return true 更新成功 false 更新失败
	 * */
	public boolean newData_Update(String strDataName, String strADName) {
		return engine.NS_MAP_NewData_Update(strDataName, strADName);
	}
}
