package com.sydedex.naviapi.listener;

/**
 * 地图状态监听器
 */
public interface MapListener {
	/**
	 * @param status 1 比例尺, 2 拖动, 3 回车位, 4 角度, 5 屏幕尺寸
	 */
	void onMapStatusChanged(int status);
}
