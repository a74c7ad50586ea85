package com.sydedex.naviapi.type;

/**
 * 查询结果中的覆盖物
 */
public class OverlayEx extends Overlay {
}
