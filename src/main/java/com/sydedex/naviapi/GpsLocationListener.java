/*
 * Android location callbacks that copy each fix into the GpsInfo shared with the owning GpsManager
 * and drive the owner's fix state. onLocationChanged and onStatusChanged move fixState to fixed or
 * disconnected and call updateGpsStatus only when the state actually changes, so repeated
 * callbacks do not repeat notifications. Disabling the provider notifies a disconnect and clears
 * the shared data.
 */
package com.sydedex.naviapi;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.sydedex.naviapi.route.GpsInfo;
import com.sydedex.naviapi.type.Const;
import com.sydedex.naviapi.type.TimeFormat;

/**
 * 
 * GPS信息回调类
 */
class GpsLocationListener implements LocationListener {

    /**
     * Same object as owner.gpsInfo, taken once in the constructor; if the owner later assigns a
     * new GpsInfo, this listener keeps writing the old one.
     */
    private GpsInfo gpsInfo = null; 
    private GpsManager owner = null;
    public GpsLocationListener( GpsManager owner ) {
        this.owner  = owner;
        this.gpsInfo  = owner.gpsInfo;
    }

    @Override
    public void onLocationChanged( Location location ) {
        if( location != null ) {
            // A fix clears the owner's count of satellite updates, as BDLocationListener does.
            owner.fixCounter = 0;
            // The doubles from Location are narrowed to float, so coordinates keep only about
            // seven significant digits.
            gpsInfo.latitude  = (float)location.getLatitude();
            gpsInfo.longitude  = (float)location.getLongitude();

            // A missing bearing, altitude or speed is stored as 0, so a zero here cannot be told
            // apart from a real zero reading.
            if (location.hasBearing()){
                gpsInfo.angle = location.getBearing();
            }else{
                gpsInfo.angle = 0;
            }

            if (location.hasAltitude()){
                gpsInfo.hRadio = (float)location.getAltitude();
            }else{
                gpsInfo.hRadio = 0;
            }

            if (location.hasSpeed()){
                gpsInfo.speed = location.getSpeed();
            }else{
                gpsInfo.speed = 0;
            }

            if (location.hasAccuracy()){
                gpsInfo.hDOP = 2.0f;
            }else{
                gpsInfo.hDOP = 2.0f;
            }

            // Location time is in milliseconds since the epoch, and TimeFormat is built from that
            // value.
            gpsInfo.time = new TimeFormat(location.getTime());
            // curStatus 2 with status 'A' marks valid data; the status callback uses 1 with 'V'
            // for the opposite case.
            gpsInfo.curStatus = 2;
            gpsInfo.status = 'A';
            // 3 表示已经定位
            if (owner.fixState != Const.GPS_STATE_CONNECT_FIXED) {
                owner.fixState   = Const.GPS_STATE_CONNECT_FIXED;
                owner.updateGpsStatus( Const.GPS_STATE_CONNECT_FIXED );
            }
        }
    }

    @Override
    public void onProviderDisabled( String provider ) {
        Log.e("GpsLocationListener", "onProviderDisabled ");
        // Listeners get a disconnect before the data is reset; owner.fixState itself is not
        // changed here.
        owner.updateGpsStatus( Const.GPS_STATE_DISCONNECT );
        gpsInfo.GpsInfoReset();
    }

    @Override
    public void onProviderEnabled( String provider ) {
        Log.e("GpsLocationListener", "onProviderEnabled ");
    }

    @Override
    public void onStatusChanged( String provider, int status, Bundle extras ) {
        // Resets only while a fix is still being acquired and the provider is temporarily
        // unavailable; the else branch below then moves fixState to disconnected.
        if ((owner.fixState == Const.GPS_STATE_CONNECT_FIXING)
                && (status == LocationProvider.TEMPORARILY_UNAVAILABLE)){
            gpsInfo.GpsInfoReset();
        }

        // An available provider is mapped to a fix; listeners are notified only on the change
        // into it.
        if (status == LocationProvider.AVAILABLE){
            if (owner.fixState != Const.GPS_STATE_CONNECT_FIXED) {
                owner.fixState   = Const.GPS_STATE_CONNECT_FIXED;
                owner.updateGpsStatus( Const.GPS_STATE_CONNECT_FIXED );
                gpsInfo.hDOP = 2.0f;
            }
            gpsInfo.curStatus = 2;
            gpsInfo.status = 'A';
        } else{
            // Any other status is mapped to a disconnect, notified only on the change into it.
            if (owner.fixState != Const.GPS_STATE_DISCONNECT) {
                owner.fixState   = Const.GPS_STATE_DISCONNECT;
                owner.updateGpsStatus( Const.GPS_STATE_DISCONNECT );
                gpsInfo.hDOP = 2.0f;
            }
            gpsInfo.curStatus = 1;
            gpsInfo.status = 'V';
        }
    }
}
