/*
 * Keeps one shared GpsInfo filled from the platform location services and the orientation sensor,
 * and passes connection states on to RouteAPI. start picks a path by device model: models whose
 * name starts with "AOSP" register a BDLocationListener with BDCommManager, and other models
 * request GPS_PROVIDER updates through a GpsLocationListener. Both paths then add a GPS status
 * listener, an NMEA listener and, when there is one, the orientation sensor listener, so satellite
 * events reach handleGpsStatus and compass readings reach CompassListener. Those listeners read
 * and write gpsInfo and fixState directly through this single instance. stop undoes the
 * registrations and nulls gpsInfo, so start must run again before gpsInfo is used.
 */
package com.sydedex.naviapi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.BDEventListener;
import android.location.BDParameterException;
import android.location.BDUnknownException;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import com.bd.comm.protocal.BDCommManager;
import com.sydedex.general.function.file.FileManager;
import com.sydedex.naviapi.route.GpsInfo;
import com.sydedex.naviapi.type.Const;
import com.sydedex.naviapi.type.TimeFormat;
import com.sydedex.naviapi.utils.DateTimeUtil;
import com.sydedex.naviapi.utils.SysParameterManager;

import java.util.Iterator;

class GpsManager
{
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static GpsManager instance = null;
  private Context context;
  public LocationManager locationManager = null;
  public BDCommManager mBDCommManager = null;
  private LocationListener locationListener = null;
  private BDLocationListener mBDLocationListener = null;
  private GpsStatus.Listener gpsStatusListener = null;
  private GpsStatus gpsStatus = null;

  public boolean gpsEnabled = false;
  /**
   * Static, so it reflects the one instance; set only after a start path has registered its
   * listeners, and checked by stop. An early return in start leaves it false.
   */
  public static boolean started = false;
  public boolean forwardStatus = true;
  public GpsInfo gpsInfo = null;
  /**
   * Number of satellite status events seen since the last stop, capped at 10 by handleGpsStatus.
   */
  public int fixCounter;
  /**
   * Shared with CompassListener: either one can move it to fixing, and each checks the current
   * value first so updateGpsStatus is not called twice for the same change.
   */
  public int fixState = Const.GPS_STATE_DISCONNECT;
  private GpsStatus.NmeaListener nmeaListener = new MyNmeaListener(this);

  /**
   * Built once when the class loads, so every write in one process goes to a single file named
   * with the date-time of that moment.
   */
  static String logFilePath = SysParameterManager.getBasePath() + "/SydeDex/log/gps" + DateTimeUtil.getSystemDateTime() + ".nmea";

  private SensorManager sensorManager;
  private Sensor sensor;
  private SensorEventListener sensorListener = new CompassListener(this);

  /**
   * Appends, since the last argument is true; any exception from the write is dropped, so a
   * logging failure never reaches the caller.
   */
  public static void writeFileData(String nmeaData)
  {
    try
    {
      FileManager.writeFileData(logFilePath, nmeaData, true);
    }
    catch (Exception e)
    {
    }
  }
  public static GpsManager getInstance() {
    if (instance == null)
      instance = new GpsManager();
    return instance;
  }

  /**
   * gpsInfo is replaced with a new GpsInfo before anything is registered, so listeners start from
   * empty data. If no LocationManager is available it returns with started still false and nothing
   * registered.
   */
  public void start(Context context)
  {
    this.context = context;

    sensorManager = ((SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE));

    // The orientation sensor may be absent, which the later null checks allow for.
    sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

    gpsInfo = new GpsInfo();

    this.locationManager = ((LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE));

    if (this.locationManager == null)
    {
      return;
    }

    String deviceType = Build.MODEL;

    // Build.MODEL decides the path, and the branch for models beginning with "AOSP" requests no
    // platform location updates.
    if (deviceType.startsWith("AOSP")) {
      this.mBDCommManager = BDCommManager.getInstance(context);
      this.mBDLocationListener = new BDLocationListener(this);
      if (mBDLocationListener != null) {
        // A failed registration is only printed; start still adds the status, NMEA and sensor
        // listeners below and marks itself started.
        try {
          this.mBDCommManager.addBDEventListener(new BDEventListener[] { mBDLocationListener });
        }
        catch (BDParameterException e) {
          e.printStackTrace();
        }
        catch (BDUnknownException e) {
          e.printStackTrace();
        }
      }

      this.gpsStatusListener = new GpsStatus.Listener()
      {
        public void onGpsStatusChanged(int event) {
          // Passing null makes LocationManager return a fresh GpsStatus for this event.
          GpsStatus status = GpsManager.this.locationManager.getGpsStatus(null);

          GpsManager.this.handleGpsStatus(event, status);
        }

      };
      this.locationManager.addGpsStatusListener(this.gpsStatusListener);
      this.locationManager.addNmeaListener(nmeaListener);

      if (this.sensor != null) {
        this.sensorManager.registerListener(this.sensorListener, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
      started = true;
    }else
    {
      Criteria locationCriteria = new Criteria();
      locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);

      locationCriteria.setAltitudeRequired(false);

      locationCriteria.setBearingRequired(true);

      locationCriteria.setCostAllowed(true);

      locationCriteria.setSpeedRequired(true);

      locationCriteria.setPowerRequirement(Criteria.POWER_LOW);

      this.locationManager.getBestProvider(locationCriteria, true);

      this.locationListener = new GpsLocationListener(this);

      if (this.locationListener == null) {
        return;
      }

      // Asks for updates about every 1000 ms; a minimum distance of 0 means the device does not
      // have to move for an update to arrive.
      int minTime = 1000;
      int minDistance = 0;

      this.gpsStatusListener = new GpsStatus.Listener()
      {
        public void onGpsStatusChanged(int event) {
          GpsStatus status = GpsManager.this.locationManager.getGpsStatus(null);
          GpsManager.this.handleGpsStatus(event, status);
        }
      };
      this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this.locationListener);

      this.locationManager.addGpsStatusListener(this.gpsStatusListener);
      this.locationManager.addNmeaListener(nmeaListener);

      if (this.sensor != null) {
        this.sensorManager.registerListener(this.sensorListener, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
      started = true;
    }
  }

  /**
   * Does nothing unless start has run. Resetting fixCounter and fixState means the next start
   * again counts ten satellite updates before reporting fixing.
   */
  public void stop()
  {
    if (started) {
      if (this.sensor != null) {
        this.sensorManager.unregisterListener(this.sensorListener);
      }
      // The BD path registers no location listener, so there is none to remove.
      if (this.locationListener != null) {
        this.locationManager.removeUpdates(this.locationListener);
      }
      // Both start paths add the status and NMEA listeners before setting started, so they are
      // removed here without a check.
      this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
      this.locationManager.removeNmeaListener(this.nmeaListener);

      // Cleared only after the platform listeners are removed; anything that reads gpsInfo after
      // stop sees null until the next start.
      this.gpsInfo = null;
      this.locationManager = null;
      this.locationListener = null;
      this.gpsStatus = null;
      this.gpsStatusListener = null;

      this.fixCounter = 0;

      if ((this.mBDCommManager != null) && (this.mBDLocationListener != null)) {
        try {
          this.mBDCommManager.removeBDEventListener(new BDEventListener[] { this.mBDLocationListener });
        } catch (BDParameterException e) {
          e.printStackTrace();
        }
        catch (BDUnknownException e) {
          e.printStackTrace();
        }
      }

      // DISCONNECT is neither fixed nor fixing, so after the next start CompassListener can report
      // fixing again on its first reading.
      this.fixState = Const.GPS_STATE_DISCONNECT;
      started = false;
    }
  }

  /**
   * Status changes reach RouteAPI only while forwardStatus is set.
   */
  public void updateGpsStatus(int status)
  {
    if (this.forwardStatus)
    {
      RouteAPI.getInstance().setGPSStatus(status);
    }
  }

  /**
   * A null status is ignored.
   */
  private void handleGpsStatus(int event, GpsStatus status)
  {
    if (status != null) {
      switch (event)
      {
      case GpsStatus.GPS_EVENT_STARTED:
        updateGpsStatus(Const.GPS_STATE_SEARCHING);

        break;
      case GpsStatus.GPS_EVENT_STOPPED:
        updateGpsStatus(Const.GPS_STATE_DISCONNECT);

        break;
      case GpsStatus.GPS_EVENT_FIRST_FIX:
        updateGpsStatus(Const.GPS_STATE_CONNECT_FIXED);

        break;
      case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
        // Counts satellite updates up to 10. From then on every update marks gpsInfo as fixed, but
        // the fixState check reports fixing only once.
        if (this.fixCounter < 10) {
          this.fixCounter += 1;
        }
        if (this.fixCounter == 10) {
          if (this.fixState != Const.GPS_STATE_CONNECT_FIXING) {
            this.fixState = Const.GPS_STATE_CONNECT_FIXING;
            updateGpsStatus(Const.GPS_STATE_CONNECT_FIXING);
            this.gpsInfo.hDOP = 0.0F;
          }
          this.gpsInfo.curStatus = 1;
          this.gpsInfo.status = 'V';
        }

        Iterable<GpsSatellite> satellites = status.getSatellites();
        if (satellites != null)
        {
          Iterator<GpsSatellite> satelliteIterator = satellites.iterator();
          // Both counts restart at zero on each update, so they describe only the current
          // satellite list.
          this.gpsInfo.viewSatNum = 0L;
          this.gpsInfo.useableSatNum = 0L;

          // Each satellite is written into the slot at useableSatNum, which advances only when its
          // SNR is above zero, so a zero-SNR entry is overwritten by the next one. Example: SNRs
          // 30, 0, 25 leave the first in slot 0 and the third in slot 1, giving viewSatNum 3 and
          // useableSatNum 2.
          while (satelliteIterator.hasNext()) {
            GpsSatellite satellite = satelliteIterator.next();

            this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].angle = (short)satellite.getAzimuth();
            this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].SNR = (short)satellite.getSnr();
            this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].upAngle = (short)satellite.getElevation();
            this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].satNo = ((short)satellite.getPrn());
            this.gpsInfo.viewSatNum += 1L;

            if (this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].SNR > 0L)
            {
              this.gpsInfo.useableSatNum += 1L;
            }

            // Stops after 12 satellites have been looked at; any later ones in the list are
            // ignored.
            if (this.gpsInfo.viewSatNum == 12L)
            {
              break;
            }

          }

          // After the tenth update the usable count is capped at 3, while satInfo may still hold
          // more filled slots.
          if ((this.fixCounter == 10) && 
            (this.gpsInfo.useableSatNum > 3L)) {
            this.gpsInfo.useableSatNum = 3L;
          }

          // time is replaced with a fresh TimeFormat unless RouteAPI reports a fix.
          if (RouteAPI.getInstance().getGPSStatus() != Const.GPS_STATE_CONNECT_FIXED) {
            this.gpsInfo.time = new TimeFormat();
          }
        }
      }
    }
  }
}
