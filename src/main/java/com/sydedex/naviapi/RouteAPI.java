/*
 * Exposes a native engine's route planning, simulated and GPS navigation, route matching and GPS
 * queries, plus the start, via and avoid points kept in a RoutePointStore. Most methods forward
 * their arguments to one engine call and return its result unchanged, with objects such as
 * RouteSegInfo or NSRect handed to the engine as holders. The two shorter route calculation
 * overloads build the engine's arguments from the stored points and turn each avoid point into the
 * road found nearest to it. setEngine must run before any engine-backed method, because engine is
 * null until then.
 */
package com.sydedex.naviapi;

import android.util.Log;

import com.sydedex.naviapi.listener.RouteListener;
import com.sydedex.naviapi.route.AvoidLine;
import com.sydedex.naviapi.route.GPSExOptions;
import com.sydedex.naviapi.route.GpsInfo;
import com.sydedex.naviapi.route.RouteOptions;
import com.sydedex.naviapi.route.RoutePlayOptions;
import com.sydedex.naviapi.route.RouteSegInfo;
import com.sydedex.naviapi.route.RouteSpeedOptions;
import com.sydedex.naviapi.route.SearchLineInfo;
import com.sydedex.naviapi.route.SystemTime;
import com.sydedex.naviapi.type.FloatValue;
import com.sydedex.naviapi.type.IntValue;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.type.NSRect;
import com.sydedex.naviapi.type.NSSize;
import com.sydedex.naviapi.type.UserEventPot;

public class RouteAPI {

	/**
	 * Holds the store returned by RoutePointStore.getInstance(); the start, end, pass and avoid
	 * point methods below all delegate to it.
	 */
	private RoutePointStore pointManager;
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static RouteAPI instance;
	/**
	 * Static, so every RouteAPI object, including the one reached through getInstance() inside
	 * this class, uses the same engine.
	 */
	private static NativeMapEngine engine;
	
	/**
	 * Counts calls to the four-argument routeCalculation on this object, including those made by
	 * the two-argument overload; it only feeds the log line.
	 */
	private int callCount = 0;

	public static RouteAPI getInstance() {
		if (instance == null) {
			instance = new RouteAPI();
		}
		return instance;
	}
	
	/**
	 * Assigning through this.engine writes the static field, so the engine set on any instance
	 * serves all of them.
	 */
	void setEngine(NativeMapEngine engine) {
		this.engine = engine;
	}
	
	public RouteAPI() {
		pointManager = RoutePointStore.getInstance();
	}

	/**
	 * Protected, so only package or subclass code can start the route module.
	 */
	protected boolean init(RouteOptions options, GPSExOptions gpsExOption) {
		return engine.NS_ROUTE_Init(options, gpsExOption);
	}

	public void exit() {
		engine.NS_ROUTE_Exit();
	}

	public void setCallBack(RouteListener listener) {
		engine.NS_ROUTE_SetCallBack(listener);
	}

	/**
	 * Increments and logs the per-object call count at error level before handing the arrays to
	 * the engine as given.
	 */
	public int routeCalculation(float startAngle, NSLonLat[] points,
			int []type, AvoidLine[] avoid) {
		callCount++;
		Log.e("RouteAPI", "routeCalculation COUNT:" + callCount);
		return engine.NS_ROUTE_RouteCalculation(startAngle, points, type, avoid);
	}
	
	/**
	 * Uses one strategy entry per via point plus one, e.g. two via points with strategy 2 give
	 * type {2, 2, 2}.
	 */
	public int routeCalculation(float startAngle,int strategy){
		int pntCount = pointManager.getViaPointCount();
	    int []type = new int[pntCount+1];
	    for(int i = 0;i<pntCount+1;i++){
	    	type[i] = strategy;
	    }
		//获取所有点
		NSLonLat[] points = pointManager.getAllPoints();
		NSLonLat[] savedPoints = null;
		// Stays null when there are no avoid points, so the engine then receives a null avoid
		// array.
		AvoidLine[] avoids = null;
		//获取要避开的点
		if(pointManager.getSavedPointCount()>0){
			savedPoints = pointManager.getSavedPoints();
			avoids = new AvoidLine[savedPoints.length];
			for(int i = 0;i<savedPoints.length;i++){
				SearchLineInfo line = new SearchLineInfo();
				boolean res = RouteAPI.getInstance().getNearRoute(savedPoints[i], 100, line);
				if(res){
					AvoidLine avoidLine = new AvoidLine();
					avoidLine.graphId = line.id;
					avoidLine.gridId = line.gridid;
					avoids[i] = avoidLine;
				}
			}
		}
		// Goes through the four-argument overload, so callCount and the log cover this path too.
		return routeCalculation(startAngle,points,type,avoids);
	}
	
	public int httpRouteCalculation(NSLonLat[] points,int type,NSRect[] avoidRoute){
		return engine.NS_ROUTE_HttpRouteCalculation(points, type, avoidRoute);
	}
	
	/**
	 * Gathers points the same way as the strategy overload, but each matched avoid point
	 * contributes its line's bounds rectangle. Misses leave null slots, and with no avoid points
	 * rects stays null.
	 */
	public int httpRouteCalculation(int type){
		//获取所有点
		NSLonLat[] points = pointManager.getAllPoints();
		NSLonLat[] savedPoints = null;
		NSRect[] rects = null;
		//获取要避开的点
		if(pointManager.getSavedPointCount()>0){
			savedPoints = pointManager.getSavedPoints();
			rects = new NSRect[savedPoints.length];
			for(int i = 0;i<savedPoints.length;i++){
				SearchLineInfo line = new SearchLineInfo();
				boolean res = RouteAPI.getInstance().getNearRoute(savedPoints[i], 100, line);
				if(res){
					rects[i] = line.bounds;
				}
			}
		}
		return httpRouteCalculation(points, type,rects);
	}
	
	public boolean clearRoute() {
		return engine.NS_ROUTE_ClearRoute();
	}

	public boolean getCrossImage(int width, int height, byte[] image,
			NSSize size) {
		return engine.NS_ROUTE_GetCrossImage(width, height, image, size);
	}

	public boolean getRouteExtent(NSRect rect) {
		return engine.NS_ROUTE_GetRouteExtent(rect);
	}

	public boolean isRouteValid() {
		return engine.NS_ROUTE_IsRouteValid();
	}

	public int getSegmentCount() {
		return engine.NS_ROUTE_GetSegmentCount();
	}

	public boolean getSegmentInfo(int index, RouteSegInfo info) {
		return engine.NS_ROUTE_GetSegmentInfo(index, info);
	}

	public boolean startSimNavi() {
		return engine.NS_ROUTE_StartSimNavi();
	}

	public boolean pauseOrResumeSimNavi(boolean status) {
		return engine.NS_ROUTE_PauseOrResumeSimNavi(status);
	}

	public void stopSimNavi() {
		engine.NS_ROUTE_StopSimNavi();
	}

	public void setSimNaviSpeed(int speed) {
		engine.NS_ROUTE_SetSimNaviSpeed(speed);
	}

	public int getSimNaviSpeed() {
		return engine.NS_ROUTE_GetSimNaviSpeed();
	}

	public boolean startGPSNavi() {
		return engine.NS_ROUTE_StartGPSNavi();
	}

	public void stopGPSNavi() {
		engine.NS_ROUTE_StopGPSNavi();
	}

	public boolean getRouteSpeedOptions(RouteSpeedOptions options) {
		return engine.NS_ROUTE_GetSpeedOptions(options);
	}

	public boolean setRouteSpeedOptions(RouteSpeedOptions options) {
		return engine.NS_ROUTE_SetSpeedOptions(options);
	}

	public boolean getRoutePlayOptions(RoutePlayOptions options) {
		return engine.NS_ROUTE_GetPlayOptions(options);
	}

	public boolean setRoutePlayOptions(RoutePlayOptions options) {
		return engine.NS_ROUTE_SetPlayOptions(options);
	}

	public void setRouteMatchOption(boolean open) {
		engine.NS_ROUTE_SetRouteMatchOption(open);
	}

	public boolean isEnableRouteMatch() {
		return engine.NS_ROUTE_IsEnableRouteMatch();
	}

	/**
	 * The lookup behind addAvoidPoint and both convenience route calculations, which always pass
	 * radius 100.
	 */
	public boolean getNearRoute(NSLonLat pos, int radius, SearchLineInfo info) {
		return engine.NS_ROUTE_GetNearRoute(pos, radius, info);
	}

	public boolean addUserEyeData(UserEventPot data) {
		return engine.NS_ROUTE_AddUserEyeData(data);
	}

	public boolean delUserEyeData(long id, float angle, float radius) {
		return engine.NS_ROUTE_DelUserEyeData(id, angle, radius);
	}

	public boolean getCurPosition(GpsInfo info) {
		return engine.NS_GPS_GetCurPosition(info);
	}

	/**
	 * GPS status access and feeding GPS fixes are protected, so they are limited to package or
	 * subclass code.
	 */
	protected int getGPSStatus() {
		return engine.NS_GPS_GetGPSStatus();
	}

	protected void setGPSStatus(int status) {
		engine.NS_GPS_SetGPSStatus(status);
	}

	public boolean getSystemTime(SystemTime time) {
		return engine.NS_GPS_GetSystemTime(time);
	}

	public boolean isDayTime(float angle, float radius, SystemTime time) {
		return engine.NS_GPS_IsDayTime(angle, radius, time);
	}

	protected void addGPSInfo(GpsInfo info) {
		engine.NS_GPS_AddGPSInfo(info);
	}

	public boolean matchProc(NSLonLat lonLat, float angle, NSLonLat lonLatEx,
			NSLonLat confidence, FloatValue param) {
		return engine.NS_ROUTE_MatchProc(lonLat, angle, lonLatEx, confidence,
				param);
	}

	public void setStartPoint(NSLonLat pnt) {
		pointManager.setStartPoint(pnt);
	}

	public NSLonLat getStartPoint() {
		return pointManager.getStartPoint();
	}

	public void setEndPoint(NSLonLat pnt) {
		pointManager.setEndPoint(pnt);
	}

	public NSLonLat getEndPoint() {
		return pointManager.getEndPoint();
	}

	/**
	 * Pass points are stored as via points, and their count sets the length of the strategy array
	 * in routeCalculation(float, int).
	 */
	public boolean addPassPoint(NSLonLat pnt) {
		return pointManager.addViaPoint(pnt);

	}

	public NSLonLat[] getPassPoints() {
		return pointManager.getViaPoints();
	}

	public int getPassPointCount() {
		return pointManager.getViaPointCount();
	}
    
	public boolean canAddPassPoint(){
		return pointManager.canAddViaPoint();
	}
	
	/**
	 * Avoid points are the store's saved points; these methods map onto its saved-point calls one
	 * to one.
	 */
	public void deletePassPoint(int index){
	    pointManager.removeViaPoint(index);
	}
	
	public boolean canAddAvoidPoint(){
		return pointManager.canAddSavedPoint();
	}
	
	public void deleteAvoidPoint(int index){
		pointManager.removeSavedPoint(index);
	}
	
	public int getAvoidPointCount(){
		return pointManager.getSavedPointCount();
	}
	
	public NSLonLat[] getAvoidPoints(){
		return pointManager.getSavedPoints();
	}
	/**
	 * Returns false without touching the store when no line lies within radius 100 of pnt.
	 * Otherwise it returns whatever the store's addSavedPoint reports.
	 */
	public boolean addAvoidPoint(NSLonLat pnt) {
		//如果路线中没有该点不能添加
		SearchLineInfo line = new SearchLineInfo();
		boolean res = RouteAPI.getInstance().getNearRoute(pnt, 100, line);
		if(res){
			return pointManager.addSavedPoint(pnt);
		}
		return false;
	}

	public boolean getDistanceAndTime(IntValue dis, IntValue time) {
		return engine.NS_ROUTE_GetDistanceAndTime(dis, time);
	}
	public void selectRoute(int pos){
		engine.NS_ROUTE_SelectRoute(pos);
	}
	public int getRouteCount(){
		return engine.NS_ROUTE_GetRouteCount();
	}
}
