/*
 * GPS settings filled from the settings file: port, baud rate, NMEA log paths and flags.
 */
package com.sydedex.naviapi.route;

/**
 * GPS参数
 */
public class GPSExOptions {
	public int port;
	public int baudRate;
	public String saveNmeaPath;
	public String playNmeaPath;
	public boolean updateSysTime;
	public boolean saveNmea;
}
