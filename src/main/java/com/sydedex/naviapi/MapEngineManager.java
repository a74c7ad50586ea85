/*
 * Creates one shared NativeMapEngine and hands it to each API singleton, then starts the modules
 * in sequence and shuts them down again. The constructor must run before initMapEngine, since
 * initMapEngine calls the engine and each API's init directly. initMapEngine reads GPS options,
 * sets the work directory, starts the map, search, route, favorite, user eye, vehicle, trace and
 * travel modules, then feeds stored user-eye records to routing on a background thread. release
 * stops speech audio and exits the modules in a fixed order.
 */
package com.sydedex.naviapi;

import android.content.Context;
import android.util.Log;

import com.sydedex.naviapi.map.MapOptions;
import com.sydedex.naviapi.route.GPSExOptions;
import com.sydedex.naviapi.route.RouteOptions;
import com.sydedex.naviapi.search.SearchOption;
import com.sydedex.naviapi.type.PageOptions;
import com.sydedex.naviapi.type.UserEventPot;
import com.sydedex.naviapi.ue.UserEventPotPageResults;
import com.sydedex.naviapi.utils.SysParameterManager;

/**
 * 引擎管理类，负责创建引擎并初始化、释放各模块
 */
public class MapEngineManager {

	/**
	 * Shared by every API singleton. It stays null until the first MapEngineManager is
	 * constructed.
	 */
	static NativeMapEngine engine;
	private static Context mContext;

	public MapEngineManager(Context context) {
		Log.e("MapEngineManager", " MapEngineManager");
		initEngine(context);
	}

	/**
	 * Only the first call builds the engine. Later constructors keep the first engine and context
	 * and ignore their own context argument.
	 */
	private static void initEngine(Context context) {
		if (engine == null) {
			mContext = context;
			engine = new NativeMapEngine(context);

			MapAPI.getInstance().setEngine(engine);
			SearchAPI.getInstance().setEngine(engine);
			RouteAPI.getInstance().setEngine(engine);
			UtilAPI.getInstance().setEngine(engine);
			TTSAPI.getInstance().setEngine(engine);
			FavoriteAPI.getInstance().setEngine(engine);
			UserEyeAPI.getInstance().setEngine(engine);
			TMCAPI.getInstance().setEngine(engine);
			TraceAPI.getInstance().setEngine(engine);
			TravelAPI.getInstance().setEngine(engine);
			DeviceIdProvider.getInstance().setEngine(engine);

			Log.e("MapEngineManager", " createMapEngine !");
		}
	}

	public boolean initMapEngine(MapOptions mapOptions,SearchOption optSearchOptions, RouteOptions routeOptions) {

		// These options are filled from system parameters, and the same object is later passed to
		// RouteAPI.init.
		GPSExOptions  gpsOptions=new GPSExOptions();
		SysParameterManager.getCGPSExOptions(gpsOptions);
		
		// When both port and baud rate are 0, GpsManager stops forwarding status changes.
		if((gpsOptions.port==0 && gpsOptions.baudRate==0)){
			GpsManager.getInstance().forwardStatus=false;			  
		}
		GpsManager.getInstance().gpsEnabled=gpsOptions.saveNmea;
		
		/* 设置工作目录 */
        String strWorkPath = mapOptions.dataPath;

        // The work path keeps the data path up to and including its last '/'. For example,
        // "/sdcard/navi/map.dat" becomes "/sdcard/navi/". A path with no '/' is used unchanged.
        int pos = strWorkPath.lastIndexOf("/");

        if (pos!=-1)
        {
            strWorkPath = strWorkPath.substring(0, pos+1);
        }
        engine.SetWorkPath(strWorkPath);
		
		
        
		// A failed module is only logged and the rest still start. Only map, search and route
		// decide the returned value.
		boolean mapOK = false;
		boolean searchOK = false;
		boolean routeOK = false;

		// 地图
		mapOK = MapAPI.getInstance().init(mapOptions);
		if (!mapOK) {
			Log.e("MapEngineManager", "map init is false");
		}

		// 搜索
		searchOK = initSearch(optSearchOptions);
		if (!searchOK) {
			Log.e("MapEngineManager", "SearchInit init is false");
		}
		
		// 路径
		routeOK = RouteAPI.getInstance().init(routeOptions,gpsOptions);
		if (!routeOK) {
			Log.e("MapEngineManager", "RouteAPI init is false");
		}
		
		//收藏夹
		int iret=FavoriteAPI.getInstance().init(SysParameterManager.mfavoritePath);
		// Favorite and user-eye status codes are logged but do not affect the result.
		Log.e("MapEngineManager", "favorite init is:"+iret);
		iret=UserEyeAPI.getInstance().init(SysParameterManager.mfavoritePath);
		Log.e("MapEngineManager", "usereye init is:"+iret);
		
		//车图标
		VehicleOverlayManager.getInstance().showVehicle(mapOptions.mapCenter, 0);
		// Trace and travel data use the same directory as the favorites.
		iret = TraceAPI.getInstance().init(
				SysParameterManager.mfavoritePath);
		Log.e("MapEngineManager","=========trace_manager:init==========" + iret);
		iret = TravelAPI.getInstance().init(
				SysParameterManager.mfavoritePath);
		Log.e("MapEngineManager","=========travel_manager:init==========" + iret);
		// Reads one page of stored user-eye records with default page options and passes each
		// record to routing. This runs on its own thread, so the records may not be loaded yet
		// when initMapEngine returns.
		new Thread() {

			@Override
			public void run() {
				UserEventPotPageResults dst=new UserEventPotPageResults();
				PageOptions src=new PageOptions();
				UserEyeAPI.getInstance().getPageUserEyes(src, dst);
				if(dst!=null&&dst.userEyes!=null&&dst.userEyes.length>0)
				{
					for(UserEventPot ed:dst.userEyes)
					{
						RouteAPI.getInstance().addUserEyeData(ed);
					}
				}
			}

		}.start();
		if (mapOK && searchOK && routeOK) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * All three search parts are initialized even if an earlier one fails, because each result is
	 * stored before they are combined.
	 */
	private boolean initSearch(SearchOption optSearchOptions) {
		// 搜索
		boolean bsrc = SearchAPI.getInstance().init(optSearchOptions.strDataPath);
		boolean bad = SearchAPI.getInstance().adInit(optSearchOptions.strADPath);
		boolean btm = SearchAPI.getInstance().tmInit(optSearchOptions.strTypePath);
		if (bsrc && bad && btm) {
			return true;
		} else {
			return false;
		}
	}
	 
	/**
	 * Playback is stopped before the speech audio is stopped and released, and before TTS exits.
	 * The static engine field is not cleared here, so a later constructor reuses the existing
	 * engine.
	 */
	public static void release() {

		Log.e("MapEngineManager", "release1");
		TTSAPI.getInstance().stopPlay(3);
		Log.e("MapEngineManager", "release2");
		NativeMapEngine.mTTSAudio.stop();
		Log.e("MapEngineManager", "release3");
		NativeMapEngine.mTTSAudio.release();
		Log.e("MapEngineManager", "release4");
		TTSAPI.getInstance().exit();

		Log.e("MapEngineManager", "release5");
		FavoriteAPI.getInstance().exit();
		Log.e("MapEngineManager", "release6");
		UserEyeAPI.getInstance().exit();

		Log.e("MapEngineManager", "release7");
		SearchAPI.getInstance().tmExit();

		Log.e("MapEngineManager", "release8");
		SearchAPI.getInstance().adExit();

		Log.e("MapEngineManager", "release9");
		SearchAPI.getInstance().exit();

		Log.e("MapEngineManager", "release10");
		RouteAPI.getInstance().exit();

		Log.e("MapEngineManager", "release12");
		TMCAPI.getInstance().stopUpdate();
		Log.e("MapEngineManager", "release13");
		MapAPI.getInstance().exit();
		Log.e("MapEngineManager", "release14");
		TraceAPI.getInstance().exit();
		Log.e("MapEngineManager", "release15");
		GpsManager.getInstance().stop();
		Log.e("MapEngineManager", "release16");
		TravelAPI.getInstance().exit();
		Log.e("MapEngineManager", "release17");
		
	}
}
