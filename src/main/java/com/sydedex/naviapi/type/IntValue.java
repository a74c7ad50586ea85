/*
 * Mutable holder through which an API call returns an int result.
 */
package com.sydedex.naviapi.type;

/**
 * 输出参数
 */
public class IntValue {
	public int value;
}
