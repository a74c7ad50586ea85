package com.sydedex.naviapi;

import android.os.Bundle;
import android.util.Log;

import com.bd.comm.protocal.BDRNSSLocation;
import com.bd.comm.protocal.BDRNSSLocationListener;
import com.sydedex.naviapi.route.GpsInfo;
import com.sydedex.naviapi.type.TimeFormat;

/**
 * Feeds BD RNSS fixes into the GpsInfo owned by the GpsManager. Fields are written in place, so
 * the manager sees each update.
 */
public class BDLocationListener implements BDRNSSLocationListener {
	
	private GpsInfo gpsInfo = null;
	private GpsManager navState = null;
	/**
	 * The gpsInfo reference is taken once here. If the manager later swaps its gpsInfo, this
	 * listener keeps writing to the old object.
	 */
	public BDLocationListener(GpsManager gpsInfo) {
		this.navState = gpsInfo;
		this.gpsInfo = gpsInfo.gpsInfo;
	}

	public void onLocationChanged(BDRNSSLocation location) {
		if (null==location) {
			return;
		}
		
		navState.fixCounter = 0;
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
		// Status 3 is reported only on the change into that state, so a stream of fixes does not
		// call updateGpsStatus every time.
		if(navState.fixState != 3)
        {
            navState.fixState = 3;
            navState.updateGpsStatus(3);
        }
	}

	/**
	 * Reports status 0 first and then clears the shared GpsInfo.
	 */
	public void onProviderDisabled(String provider) {
		Log.e("BDLocationListener", "onProviderDisabled ");
		navState.updateGpsStatus(0);
		gpsInfo.GpsInfoReset();
	}

	public void onProviderEnabled(String provider) {
		Log.e("BDLocationListener", "onProviderEnabled ");
	}

	
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if((navState.fixState==2) && (status==1)){
			gpsInfo.GpsInfoReset();
		}
		// A provider status of 2 is stored as fixState 3 and reported as a fix on the change into
		// it. Any other status is stored as 0 and marked 'V'.
		if(status==2)
		{
			if(navState.fixState != 3)
            {
                navState.fixState = 3;
                navState.updateGpsStatus(3);
                gpsInfo.hDOP = 2.0f;
            }
			
			gpsInfo.curStatus = 2;
			gpsInfo.status = 'A';
		}
		else
		{
			if(navState.fixState != 0)
            {
                navState.fixState = 0;
                navState.updateGpsStatus(0);
                gpsInfo.hDOP = 2.0f;
            }
			
			gpsInfo.curStatus = 1;
			gpsInfo.status = 'V';
		}
	}

	

}
