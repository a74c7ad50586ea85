package com.sydedex.naviapi.route;

/**
 * 路径模块参数
 */
public class RouteOptions {
	/** 电子眼原始图路径 */
	public String elecEyePath;
	/** Virtual Point原始图路径 */
	public String vpResPath;
	/** Point原始图路径 */
	public String pointResPath;
	/** 路口放大图路径 */
	public String crossImgPath;
	/** 联网服务ip地址 */
	public String netRouteIP;
	/** 联网服务端口 */
	public long netRoutePort;
	/** 联网服务key值 */
	public String netRouteKey;
	/** 偏航距离 */
	public float leewayRange;
	/** 匹配到道路最大距离 */
	public int matchRoadDis;
}
