package com.sydedex.naviapi.route;

/**
 * 路径速度参数
 */
public class RouteSpeedOptions {
}
