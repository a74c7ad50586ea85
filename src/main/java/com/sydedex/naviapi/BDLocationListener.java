package com.sydedex.naviapi;

import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.bd.comm.protocal.BDRNSSLocation;
import com.bd.comm.protocal.BDRNSSLocationListener;
import com.sydedex.naviapi.route.GpsInfo;
import com.sydedex.naviapi.type.Const;
import com.sydedex.naviapi.type.TimeFormat;

/**
 * Feeds BD RNSS fixes into the GpsInfo owned by the GpsManager. Fields are written in place, so
 * the manager sees each update.
 */
public class BDLocationListener implements BDRNSSLocationListener {
	
	private GpsInfo gpsInfo = null;
	private GpsManager owner = null;
	/**
	 * The gpsInfo reference is taken once here. If the manager later swaps its gpsInfo, this
	 * listener keeps writing to the old object.
	 */
	public BDLocationListener(GpsManager owner) {
		this.owner = owner;
		this.gpsInfo = owner.gpsInfo;
	}

	public void onLocationChanged(BDRNSSLocation location) {
		if (null==location) {
			return;
		}
		
		owner.fixCounter = 0;
		gpsInfo.latitude = (float)location.getLatitude();
		gpsInfo.longitude =  (float)location.getLongitude();
		
		// A missing bearing, altitude or speed is written as 0 instead of keeping the value from
		// the previous fix.
		if (location.hasBearing())
			gpsInfo.angle = location.getBearing();
		else
			gpsInfo.angle = 0.0f;
		
		if (location.hasAltitude())
			gpsInfo.hRadio = (float)location.getAltitude();
		else
			gpsInfo.hRadio = 0.0f;
		
		if (location.hasSpeed())
			gpsInfo.speed = location.getSpeed();
		else
			gpsInfo.speed = 0.0f;
		
		if (location.hasAccuracy())
			gpsInfo.hDOP = 2.0f;
		else
			gpsInfo.hDOP = 2.0f;
		
		gpsInfo.time = new TimeFormat(location.getTime());

		
		gpsInfo.curStatus = 2;
		gpsInfo.status = 'A';
		// A fix is reported only on the change into that state, so a stream of fixes does not
		// call updateGpsStatus every time.
		if(owner.fixState != Const.GPS_STATE_CONNECT_FIXED)
        {
            owner.fixState = Const.GPS_STATE_CONNECT_FIXED;
            owner.updateGpsStatus(Const.GPS_STATE_CONNECT_FIXED);
        }
	}

	/**
	 * Reports a disconnect first and then clears the shared GpsInfo.
	 */
	public void onProviderDisabled(String provider) {
		Log.e("BDLocationListener", "onProviderDisabled ");
		owner.updateGpsStatus(Const.GPS_STATE_DISCONNECT);
		gpsInfo.GpsInfoReset();
	}

	public void onProviderEnabled(String provider) {
		Log.e("BDLocationListener", "onProviderEnabled ");
	}

	
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if((owner.fixState==Const.GPS_STATE_CONNECT_FIXING)
				&& (status==LocationProvider.TEMPORARILY_UNAVAILABLE)){
			gpsInfo.GpsInfoReset();
		}
		// An available provider is stored as a fix and reported on the change into it. Any other
		// status is stored as a disconnect and marked 'V'.
		if(status==LocationProvider.AVAILABLE)
		{
			if(owner.fixState != Const.GPS_STATE_CONNECT_FIXED)
            {
                owner.fixState = Const.GPS_STATE_CONNECT_FIXED;
                owner.updateGpsStatus(Const.GPS_STATE_CONNECT_FIXED);
                gpsInfo.hDOP = 2.0f;
            }
			
			gpsInfo.curStatus = 2;
			gpsInfo.status = 'A';
		}
		else
		{
			if(owner.fixState != Const.GPS_STATE_DISCONNECT)
            {
                owner.fixState = Const.GPS_STATE_DISCONNECT;
                owner.updateGpsStatus(Const.GPS_STATE_DISCONNECT);
                gpsInfo.hDOP = 2.0f;
            }
			
			gpsInfo.curStatus = 1;
			gpsInfo.status = 'V';
		}
	}

	

}
