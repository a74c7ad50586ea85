/*
 * Receives map taps and long presses, each with integer x and y coordinates.
 */
package com.sydedex.naviapi.listener;

/**
 * 地图点击监听器
 */
public interface MapTouchListener {
	void onClickTouch(int x, int y);

	void onLongTouch(int x, int y);
}
