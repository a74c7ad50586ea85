package com.sydedex.naviapi.route;

/**
 * 路径播报参数
 */
public class RoutePlayOptions {
}
