package com.sydedex.naviapi.route;

import com.sydedex.naviapi.type.TimeFormat;

import java.io.Serializable;

/**
 * GPS信息
 */
public class GpsInfo implements Serializable {
	/**
	 * 卫星信息
	 */
	public static class SatInfo implements Serializable {
		/** 方位角 */
		public short angle;
		/** 信噪比 */
		public short SNR;
		/** 仰角 */
		public short upAngle;
		/** 卫星编号 */
		public short satNo;
	}

	public float latitude;
	public float longitude;
	/** 方向角 */
	public float angle;
	/** 高度 */
	public float hRadio;
	public float speed;
	public float hDOP;
	public TimeFormat time;
	public int curStatus;
	/** 'A' 定位, 'V' 未定位 */
	public char status;
	/** 可见卫星数 */
	public long viewSatNum;
	/** 可用卫星数 */
	public long useableSatNum;
	public SatInfo[] satInfo;

	public GpsInfo() {
		GpsInfoReset();
	}

	/**
	 * Puts every field back to its starting value.
	 */
	public void GpsInfoReset() {
		latitude = 0;
		longitude = 0;
		angle = 0;
		hRadio = 0;
		speed = 0;
		hDOP = 0;
		time = new TimeFormat();
		curStatus = 0;
		status = 'V';
		viewSatNum = 0;
		useableSatNum = 0;
		satInfo = new SatInfo[12];
		for (int i = 0; i < satInfo.length; i++) {
			satInfo[i] = new SatInfo();
		}
	}
}
