/*
 * A road to avoid, identified by a graph id and a grid id.
 */
package com.sydedex.naviapi.route;

/**
 * 要避开的道路
 */
public class AvoidLine {
	public long graphId;
	public long gridId;
}
