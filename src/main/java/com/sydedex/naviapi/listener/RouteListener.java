package com.sydedex.naviapi.listener;

/**
 * 路径模块回调, handed to the engine as it is
 */
public interface RouteListener {
}
