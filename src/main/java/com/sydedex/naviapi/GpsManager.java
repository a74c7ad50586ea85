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
import com.sydedex.naviapi.type.TimeFormat;
import com.sydedex.naviapi.utils.DateTimeUtil;
import com.sydedex.naviapi.utils.SysParameterManager;

import java.util.Iterator;

/**
 * Singleton that fills GpsInfo from the platform location service, or from BDCommManager on
 * devices whose model starts with "AOSP". It also reads the orientation sensor.
 */
class GpsManager
{
  private static GpsManager instance = null;
  private Context context;
  public LocationManager locationManager = null;
  public BDCommManager mBDCommManager = null;
  private LocationListener locationListener = null;
  private BDLocationListener mBDLocationListener = null;
  private GpsStatus.Listener gpsStatusListener = null;
  private GpsStatus gpsStatus = null;

  public boolean gpsEnabled = false;
  public static boolean started = false;
  public boolean mtrue = true;
  public GpsInfo gpsInfo = null;
  public int fixCounter;
  public int fixState = 0;
  private GpsStatus.NmeaListener nmeaListener = new MyNmeaListener(this);

  /**
   * Built once when the class loads, so every write in a process goes to the same timestamped
   * .nmea file.
   */
  static String logFilePath = SysParameterManager.getBasePath() + "/SydeDex/log/gps" + DateTimeUtil.getSystemDateTime1() + ".nmea";

  private SensorManager sensorManager;
  private Sensor sensor;
  private SensorEventListener sensorListener = new CompassListener(this);

  /**
   * Appends one chunk. Any failure is swallowed, so logging never interrupts location handling.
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
  /**
   * Lazily created without synchronization.
   */
  public static GpsManager getInstance() {
    if (instance == null)
      instance = new GpsManager();
    return instance;
  }

  /**
   * Each call replaces gpsInfo, so any GpsInfo reference taken before start no longer receives
   * updates.
   */
  public void start(Context context)
  {
    this.context = context;

    sensorManager = ((SensorManager)this.context.getSystemService("sensor"));

    // Type 3 is the orientation sensor. It may be absent, which the later null checks allow for.
    sensor = this.sensorManager.getDefaultSensor(3);

    if (gpsInfo != null)
      gpsInfo = null;
    gpsInfo = new GpsInfo();

    this.locationManager = ((LocationManager)this.context.getSystemService("location"));

    // Without a location service nothing is registered and started is left unchanged.
    if (this.locationManager == null)
    {
      return;
    }

    new Build();
    String deviceType = Build.MODEL;

    // On these devices position comes from the BD listener, so requestLocationUpdates is not
    // called. Only the status, NMEA and compass listeners are added.
    if (deviceType.startsWith("AOSP")) {
      this.mBDCommManager = BDCommManager.getInstance(context);
      this.mBDLocationListener = new BDLocationListener(this);
      if (mBDLocationListener != null) {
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
          GpsStatus status = GpsManager.this.locationManager.getGpsStatus(null);

          GpsManager.this.handleGpsStatus(event, status);
        }

      };
      this.locationManager.addGpsStatusListener(this.gpsStatusListener);
      this.locationManager.addNmeaListener(nmeaListener);

      if (this.sensor != null) {
        // Rate 3 is SENSOR_DELAY_NORMAL.
        this.sensorManager.registerListener(this.sensorListener, this.sensor, 3);
      }
      started = true;
    }else
    {
      Criteria locationCriteria = new Criteria();
      locationCriteria.setAccuracy(1);

      locationCriteria.setAltitudeRequired(false);

      locationCriteria.setBearingRequired(true);

      locationCriteria.setCostAllowed(true);

      locationCriteria.setSpeedRequired(true);

      locationCriteria.setPowerRequirement(1);

      this.locationManager.getBestProvider(locationCriteria, true);

      this.locationListener = new GpsLocationListener(this);

      if (this.locationListener == null) {
        return;
      }

      int minTime = 1000;
      int minDistance = 0;

      this.gpsStatusListener = new GpsStatus.Listener()
      {
        public void onGpsStatusChanged(int event) {
          GpsStatus status = GpsManager.this.locationManager.getGpsStatus(null);
          GpsManager.this.handleGpsStatus(event, status);
        }
      };
      // Updates arrive at most once per 1000 ms, with no distance threshold.
      this.locationManager.requestLocationUpdates("gps", minTime, minDistance, this.locationListener);

      this.locationManager.addGpsStatusListener(this.gpsStatusListener);
      this.locationManager.addNmeaListener(nmeaListener);

      if (this.sensor != null) {
        this.sensorManager.registerListener(this.sensorListener, this.sensor, 3);
      }
      started = true;
    }
  }

  /**
   * Does nothing unless start has run. Resetting fixCounter and fixState means the next start
   * again counts ten satellite updates before reporting state 2.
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
      this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
      this.locationManager.removeNmeaListener(this.nmeaListener);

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

      this.fixState = 0;
      started = false;
    }
  }

  /**
   * Status changes reach RouteAPI only while mtrue is set.
   */
  public void updateGpsStatus(int status)
  {
    if (this.mtrue)
    {
      RouteAPI.getInstance().setGPSStatus(status);
    }
  }

  /**
   * Events are the GpsStatus codes: 1 started, 2 stopped, 3 first fix, 4 satellite status. A null
   * status is ignored.
   */
  private void handleGpsStatus(int event, GpsStatus status)
  {
    if (status != null) {
      int newStatus = 0;

      switch (event)
      {
      case 1:
        newStatus = 1;
        updateGpsStatus(newStatus);

        break;
      case 2:
        newStatus = 0;
        updateGpsStatus(newStatus);

        break;
      case 3:
        newStatus = 3;
        updateGpsStatus(newStatus);

        break;
      case 4:
        // Counts satellite updates up to 10. From then on every update marks gpsInfo as fixed, but
        // the fixState check reports state 2 only once.
        if (this.fixCounter < 10) {
          this.fixCounter += 1;
        }
        if (this.fixCounter == 10) {
          if (this.fixState != 2) {
            this.fixState = 2;
            updateGpsStatus(2);
            this.gpsInfo.hDOP = 0.0F;
          }
          this.gpsInfo.curStatus = 1;
          this.gpsInfo.status = 86;
        }

        Iterable<GpsSatellite> satellites = status.getSatellites();
        if (satellites != null)
        {
          Iterator<GpsSatellite> satelliteIterator = satellites.iterator();
          this.gpsInfo.viewSatNum = 0L;
          this.gpsInfo.useableSatNum = 0L;

          // The slot index advances only when SNR is above 0, so the slot of a satellite with no
          // signal is reused by the next one. At most 12 satellites in view are read.
          while (satelliteIterator.hasNext()) {
            GpsSatellite satellite = (GpsSatellite)satelliteIterator.next();

            this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].angle = (short)(int)satellite.getAzimuth();
            this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].SNR = (short)(int)satellite.getSnr();
            this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].upAngle = (short)(int)satellite.getElevation();
            this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].satNo = ((short)satellite.getPrn());
            this.gpsInfo.viewSatNum += 1L;

            if (this.gpsInfo.satInfo[((int)this.gpsInfo.useableSatNum)].SNR > 0L)
            {
              this.gpsInfo.useableSatNum += 1L;
            }

            if (this.gpsInfo.viewSatNum == 12L)
            {
              break;
            }

          }

          // Once ten updates have been counted, the usable count is held at no more than 3.
          if ((this.fixCounter == 10) && 
            (this.gpsInfo.useableSatNum > 3L)) {
            this.gpsInfo.useableSatNum = 3L;
          }

          // time is replaced with a fresh TimeFormat unless RouteAPI reports status 3.
          if (RouteAPI.getInstance().getGPSStatus() != 3) {
            this.gpsInfo.time = new TimeFormat();
          }
        }
      }
    }
  }
}
