package com.sydedex.naviapi;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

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
   * values[0] is the azimuth in degrees. It sets the heading except at status 3 with nonzero
   * speed, and reports state 2 only on the change into it, leaving fixState 3 untouched.
   */
  public void onSensorChanged(SensorEvent event)
  {
    float direction = event.values[0];

    if ((RouteAPI.getInstance().getGPSStatus() != 3) || 
      (this.instance.gpsInfo.speed == 0.0F)) {
      this.instance.gpsInfo.angle = direction;

      if ((this.instance.fixState != 3) && (this.instance.fixState != 2)) {
        this.instance.fixState = 2;
        this.instance.updateGpsStatus(2);
        this.instance.gpsInfo.hDOP = 0.0F;
      }
    }
  }
}
