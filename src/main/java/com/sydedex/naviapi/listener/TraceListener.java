package com.sydedex.naviapi.listener;

/**
 * 轨迹模块回调, handed to the engine as it is
 */
public interface TraceListener {
}
