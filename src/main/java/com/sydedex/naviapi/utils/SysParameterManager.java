/*
 * Fills caller-supplied option objects from XML files found under a shared storage root, basePath.
 * That root defaults to external storage, and setBasePath replaces it and rebuilds the two
 * database paths. The readers build their file paths at call time, so the root must be set before
 * they are called. Each reader loads bytes with FileManager, parses them with XmlManager, and
 * copies the text of each direct child element it finds onto a field, prefixing path values with
 * basePath. An element that is absent leaves its field unchanged. A failure partway through leaves
 * the fields set before it in place and skips the rest.
 */
package com.sydedex.naviapi.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.sydedex.general.function.file.FileManager;
import com.sydedex.general.function.xml.XmlManager;
import com.sydedex.naviapi.map.MapOptions;
import com.sydedex.naviapi.route.GPSExOptions;
import com.sydedex.naviapi.route.RouteOptions;
import com.sydedex.naviapi.search.SearchOption;
import com.sydedex.naviapi.tts.TTSOptions;

import org.dom4j.Element;

/**
 * 读取地图默认参数工具类
 *  
 */
public class SysParameterManager {

	/**
	 * Paths are built by plain concatenation with relative parts that begin with a slash, so a
	 * root ending in a slash gives a double slash.
	 */
	private static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * 数据库全路径(收藏点)
	 */
	static public String mfavoritePath = basePath + "/SydeDex/Resource/Favorite/navibase.s3db";
	
	/**
	 * 数据库全路径(任务)
	 */
	static public String mtaskPath = basePath + "/SydeDex/Resource/task/navibase.s3db";

	/**
	 * 导航系统初始化前设置
	 * @param path SD卡的根目录
	 */
	public static void setBasePath(String path){
		// There is no null check; a null path makes each derived path start with the text null.
		basePath = path;
		// mfavoritePath and mtaskPath depend on basePath, so they are rebuilt here.
		mfavoritePath = basePath + "/SydeDex/Resource/Favorite/navibase.s3db";
		mtaskPath = basePath + "/SydeDex/Resource/task/navibase.s3db";
	}

	/**
	 * 获取基础路径
	 */
	public static String getBasePath(){
		return basePath;
	}
	/**
	 * 获得mapOptions 的默认参数
	 * @param mapOptions 地图配置
	 * @param context 上下文(未使用)
	 */
	public static void getCMapOption(MapOptions mapOptions, Context context){
		// context is ignored; only basePath decides where map.xml is read from.
		loadMapOptions(mapOptions);
	}

	/**
	 * 获得Getaudioopt默认参数.
	 */
	public static void getTTSOptions(TTSOptions Getaudioopt){
		String path = basePath +  "/SydeDex/Config/audio.xml";
		Element root;
		Element node;

		try {
			byte[] buffer = FileManager.getFileData(path);
			if(buffer != null){
				root = XmlManager.getEle(buffer, "");

				// Children are looked up by exact, case-sensitive name directly under the root.
				if((node = root.element("agmode")) != null){
					Getaudioopt.voiceMode = node.getText();
				}
				if((node = root.element("agpath")) != null){
					// TTS库路径
					Getaudioopt.voiceResPath = basePath + node.getText();
				}
				if((node = root.element("agsize")) != null){
					// 播报长度
					Getaudioopt.listSize = Integer.parseInt(node.getText());
				}

				// 获取语音静音状态
				if((node = root.element("volumnmute")) != null){
					// Only the exact text true enables mute; TRUE, or true with spaces around it,
					// sets false.
					if(node.getText().equals("true")){
						Getaudioopt.volumnMute = true;
					}else{
						Getaudioopt.volumnMute = false;
					}
				}
				if((node = root.element("volumnvalue")) != null){
					Getaudioopt.volumnValue = Integer.parseInt(node.getText());
				}
			}
			
		} catch (Exception e) {
			Log.e("SysParameterManager", "error", e);
		}

	}

	/**
	 * 读取GPS参数.
	 * 
	 */
	public static void getCGPSExOptions(GPSExOptions options){

		String path = basePath + "/SydeDex/Config/gps.xml";
		Element root;
		Element node;

		// Unlike the other readers, this one discards any exception without logging, so a bad port
		// number leaves the remaining fields unread with no trace.
		try{
			byte[] buffer = FileManager.getFileData(path);
			if(buffer != null){
				root = XmlManager.getEle(buffer, "");
				
				if((node = root.element("port")) != null){
					options.port = Integer.parseInt(node.getText());
				}

				if((node = root.element("baudrate")) != null){
					options.baudRate = Integer.parseInt(node.getText());
				}

				if((node = root.element("savenmeapath")) != null){
					// Both NMEA paths are relative to basePath; element text /nmea gives basePath
					// followed by /nmea.
					options.saveNmeaPath = basePath + node.getText();
				}
				if((node = root.element("playnmeapath")) != null){
					options.playNmeaPath = basePath + node.getText();
				}
				if((node = root.element("updatesystime")) != null){
					if(node.getText().equals("true")){
						options.updateSysTime = true;
					}else{
						options.updateSysTime = false;
					}
				}

				if((node = root.element("savenmea")) != null){
					if(node.getText().equals("true")){
						options.saveNmea = true;
					}else{
						options.saveNmea = false;
					}
				}
			}
		}catch(Exception e){
			
		}
	}


	/**
	 * 读取MapOpt配置文件
	 * @param mapOptions 地图配置参数
	 */
	private static void loadMapOptions(MapOptions mapOptions){
		Element root;
		Element node;
		String relPath = "/SydeDex/Config/map.xml";
		String path = basePath + relPath;

		try {
			byte[] buffer = FileManager.getFileData(path);
			if(buffer != null){
				root = XmlManager.getEle(buffer, "");
				if((node = root.element("datapath")) != null){
					mapOptions.dataPath = basePath + node.getText(); // 地图数据库的路径。
				}
				if((node = root.element("level")) != null){ // 地图显示级别。
					// level is parsed as a long, unlike the int fields below it.
					mapOptions.mapLevel = Long.parseLong(node.getText());
				}
				if((node = root.element("mapViewStatus")) != null){ // 地图显示状态。
					mapOptions.mapViewStatus = Integer.parseInt(node.getText());
				}
				if((node = root.element("mapStyle")) != null){ // 地图样式。
					mapOptions.mapStyle = Integer.parseInt(node.getText());
				}
			}
		} catch (Exception e) {
			Log.e("SysParameterManager", "get sys parameter fail !", e);
		}
	}
	
	/**
	 * 读取Search配置文件
	 * @param searchOpt 搜索对象
	 */
	public static void getSearchOpt(SearchOption searchOpt){
		Element root;
		Element node;
		String path = basePath + "/SydeDex/Config/search.xml";

		try {
			byte[] buffer = FileManager.getFileData(path);
			if (buffer != null) {
				root = XmlManager.getEle(buffer, "");
				if ((node = root.element("adcode")) != null) {
					 // adcode is kept as raw text, while the three path elements that follow are
					 // prefixed with basePath.
					 searchOpt.strADCode = node.getText();	 // 城市AD值 参数
				}

				if ( (node = root.element("adpath")) != null) {
					searchOpt.strADPath = basePath + node.getText();	 	 // 城市AD数据路径 参数
				}

				if ( (node = root.element("basicdatapath")) != null) {
					 searchOpt.strDataPath = basePath + node.getText();	  // 城市基础数据路径参数
				}
				if ( (node = root.element("typefilepath")) != null) {
					 searchOpt.strTypePath = basePath + node.getText();	 // 搜索帮助信息路径参数
				}
			}
		} catch (Exception e) {
			Log.e("SysParameterManager", "getSearchOpt fail !", e);
		}
	}

	/**
	 * 获取路口放大图原始路径
	 * @param context 上下文
	 * @return 路口放大图原路径
	 */
	public static String getCrossImgPath(Context context){
		// The route.xml read here sits in the per-resolution resource directory, not in
		// /SydeDex/Config like the other files.
		String path = basePath + AndroidUtils.getParaPath(AndroidUtils.checkScreenResolution(context));
		// On a display with a 320 side, for example, route.xml is read from the res_480320/other
		// directory under basePath.
		path += "/route.xml";
		Element node;

		try {
			byte[] buffer = FileManager.getFileData(path);
			// The result is null when there is no data, no crosspath element, or any exception.
			// The element name here is all lowercase, while getRouteOpt reads crossPath.
			if (buffer == null) {
				return null;
			}
			node = XmlManager.getEle(buffer, "");
			// 路口放大图。
			if ((node = node.element("crosspath")) == null) {
				return null;
			}
			return basePath + node.getText();
		} catch (Exception e) {
			Log.e("SysParameterManager", "getCrossImgPath fail !", e);
		}
		
		return null;
	}

	
	/**
	 * 读取Route配置文件, 获取数据, 电子眼, VP, 点资源路径等
	 * @param routeOpt 路径参数
	 */
	public static void getRouteOpt(RouteOptions routeOpt) {
		Element root;
		Element node;
		String path = basePath + "/SydeDex/Config/route.xml";

		try {
			byte[] buffer = FileManager.getFileData(path);
			if (buffer != null) {
				root = XmlManager.getEle(buffer, "");
				// 读取电子眼原始图
				if ((node = root.element("elecEyePath")) != null) {
					routeOpt.elecEyePath = basePath + node.getText();
				}
				// 获取Virtual Point的原始图路径
				if ((node = root.element("vpResPath")) != null) {
					routeOpt.vpResPath = basePath + node.getText();
				}
				// 获取Point的原始图路径
				if ((node = root.element("pointResPath")) != null) {
					routeOpt.pointResPath = basePath + node.getText();
				}
				// 读取路口放大图原始路径
				if ((node = root.element("crossPath")) != null) {
					routeOpt.crossImgPath = basePath + node.getText(); // 路口放大图。
				}
				// 读取联网服务路径 ip地址
				if ((node = root.element("netRouteIP")) != null) {
					// The IP and the key are stored as raw text without the basePath prefix.
					routeOpt.netRouteIP = node.getText();
				}
				// 读取联网服务 端口
				if ((node = root.element("netRoutePort")) != null) {
					// The port is parsed as a long, leewayRange as a float and matchRoadDis as an
					// int. Any parse failure stops reading and is logged, and fields already set
					// stay set.
					routeOpt.netRoutePort = Long.parseLong(node.getText());
				}
				// 读取联网服务 key值
				if ((node = root.element("netRouteKey")) != null) {
					routeOpt.netRouteKey = node.getText();
				}
				// 读取偏航距离
				if ((node = root.element("leewayRange")) != null) {
					routeOpt.leewayRange = Float.parseFloat(node.getText());
				}
				// 读取匹配到道路最大距离
				if ((node = root.element("matchRoadDis")) != null) {
					routeOpt.matchRoadDis = Integer.parseInt(node.getText());
				}
				
			}
		} catch (Exception e) {
			Log.e("SysParameterManager", "getRouteOpt fail !", e);
		}
	}
	
	
}
