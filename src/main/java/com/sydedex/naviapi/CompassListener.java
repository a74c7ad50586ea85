package com.sydedex.naviapi;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.sydedex.naviapi.type.Const;

class CompassListener
  implements SensorEventListener
{
  private GpsManager instance = null;

  CompassListener(GpsManager gpsInstance) {
    this.instance = gpsInstance;
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  /**
   * values[0] is the azimuth in degrees. It sets the heading except on a fix with nonzero
   * speed, and reports fixing only on the change into it, leaving a fixed state untouched.
   */
  public void onSensorChanged(SensorEvent event)
  {
    float direction = event.values[0];

    if ((RouteAPI.getInstance().getGPSStatus() != Const.GPS_STATE_CONNECT_FIXED) || 
      (this.instance.gpsInfo.speed == 0.0F)) {
      this.instance.gpsInfo.angle = direction;

      if ((this.instance.fixState != Const.GPS_STATE_CONNECT_FIXED) &&
        (this.instance.fixState != Const.GPS_STATE_CONNECT_FIXING)) {
        this.instance.fixState = Const.GPS_STATE_CONNECT_FIXING;
        this.instance.updateGpsStatus(Const.GPS_STATE_CONNECT_FIXING);
        this.instance.gpsInfo.hDOP = 0.0F;
      }
    }
  }
}
