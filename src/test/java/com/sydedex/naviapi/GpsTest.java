/*
 * Robolectric tests that feed GpsManager platform locations, BeiDou locations, satellite status,
 * compass readings and NMEA sentences, then read the results from its shared gpsInfo and from
 * RouteAPI's GPS status, position and time calls. The gps and route fields come from getInstance,
 * so start() restarts the engine and stops GPS before each test. Each test then starts GPS itself,
 * either directly or by building a MapView, and pushes events through the Robolectric location,
 * sensor and looper shadows.
 */
package com.sydedex.naviapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;

import com.bd.comm.protocal.BDCommManager;
import com.bd.comm.protocal.BDRNSSLocation;
import com.sydedex.naviapi.route.GpsInfo;
import com.sydedex.naviapi.route.SystemTime;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/** GpsManager fills the GpsInfo that the engine reads. */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {
	final Context app = RuntimeEnvironment.getApplication();
	final GpsManager gps = GpsManager.getInstance();
	final RouteAPI route = RouteAPI.getInstance();
	LocationManager locations;
	/**
	 * The location manager's shadow, typed as ShadowGpsLocationManager, through which tests send
	 * legacy GpsStatus and NMEA events and inspect the registered listeners.
	 */
	ShadowGpsLocationManager device;

	/**
	 * Gives nmeaIsSavedOnlyWhenGpsXmlSaysSo a throwaway SD-card root for its edited gps.xml; JUnit
	 * deletes it after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void start() {
		// Restarting the engine and then stopping GPS means the GPS status and the listener lists
		// checked below begin without registrations or state from an earlier test.
		TestEngine.start();
		gps.stop();
		locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		device = Shadow.extract(locations);
	}

	@Test
	public void platformFixesFillGpsInfo() {
		// Building a MapView is expected to start GpsManager, which the started flag confirms
		// before any location is sent.
		new MapView(app);
		assertTrue(GpsManager.started);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setBearing(45);
		fix.setAltitude(50);
		fix.setSpeed(12);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		// The main looper is idled so that callbacks posted to the main thread run before gpsInfo
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		GpsInfo info = gps.gpsInfo;
		assertEquals(39.9087f, info.latitude, 1e-4);
		assertEquals(45, info.angle, 0);
		// The altitude of 50 is expected in hRadio, and a delivered location gives status 'A' and
		// a RouteAPI GPS status of 3.
		assertEquals(50, info.hRadio, 0);
		assertEquals(12, info.speed, 0);
		assertEquals('A', info.status);
		assertEquals(3, route.getGPSStatus());
		GpsInfo copy = new GpsInfo();
		// getCurPosition copies into the caller's object; the shadow engine fills it from the real
		// engine's GetGpsInfo.
		assertTrue(route.getCurPosition(copy));
		assertEquals(116.3975f, copy.longitude, 1e-4);
		SystemTime now = new SystemTime();
		assertTrue(route.getSystemTime(now));
		// The shadow engine's IsDayTime looks only at the hour, counting 6 to 17 as day, so hour
		// 12 gives true and hour 22 gives false whatever the position.
		now.hour = 12;
		assertTrue(route.isDayTime(copy.longitude, copy.latitude, now));
		now.hour = 22;
		assertFalse(route.isDayTime(copy.longitude, copy.latitude, now));

		// The private locationListener is read by reflection so that status changes can go
		// straight to it: TEMPORARILY_UNAVAILABLE should drop to 0 and 'V', and AVAILABLE should
		// restore 3 and 'A'.
		LocationListener listener = ReflectionHelpers.getField(gps, "locationListener");
		listener.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.TEMPORARILY_UNAVAILABLE, null);
		assertEquals(0, route.getGPSStatus());
		assertEquals('V', info.status);
		listener.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
		assertEquals(3, route.getGPSStatus());
		assertEquals('A', info.status);
		// Disabling the provider, once the looper has run, is expected to reset the status to 0
		// and clear the latitude in the same GpsInfo object that was read earlier.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, route.getGPSStatus());
		assertEquals(0, info.latitude, 0);
	}

	@Test
	public void beidouDevicesTakeFixesFromTheBeidouManager() {
		// With this model name, GpsManager is expected to take locations from BDCommManager, so no
		// platform location listener is registered.
		ShadowBuild.setModel("AOSP on BD");
		gps.start(app);
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		BDCommManager beidou = BDCommManager.getInstance(app);
		// The BeiDou manager stub keeps listeners in a public list, so the test can see that
		// exactly one was added and then call it directly.
		assertEquals(1, beidou.listeners.size());
		BDRNSSLocation fix = new BDRNSSLocation();
		fix.setLatitude(31.24);
		fix.setLongitude(121.49);
		((BDLocationListener) beidou.listeners.get(0)).onLocationChanged(fix);
		// A BDRNSSLocation is a Location under provider "rnss"; its longitude reaches gpsInfo as a
		// float, hence the 1e-4 tolerance.
		assertEquals(121.49f, gps.gpsInfo.longitude, 1e-4);
		assertEquals('A', gps.gpsInfo.status);
		assertEquals(3, route.getGPSStatus());

		// Stopping is expected to unregister from BDCommManager and from both legacy lists of the
		// location shadow.
		gps.stop();
		assertTrue(beidou.listeners.isEmpty());
		assertTrue(device.statusListeners.isEmpty());
		assertTrue(device.nmeaListeners.isEmpty());
	}

	/**
	 * Builds a GnssStatus with one GPS satellite per SNR, numbered from 1, at 30 degrees elevation
	 * and 90 azimuth; a satellite is marked used in fix only when its SNR is above 0.
	 */
	static GnssStatus satellites(float... snr) {
		GnssStatus.Builder builder = new GnssStatus.Builder();
		for (int i = 0; i < snr.length; i++) {
			builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, snr[i], 30, 90, true, true, snr[i] > 0, false, 0, false, 0);
		}
		return builder.build();
	}

	@Test
	public void satelliteStatusFillsSatellitesAndReportsFixStateTwoOnce() {
		gps.start(app);
		// satellites(30, 0, 25) gives three satellites in view and two in use; satInfo is expected
		// to hold just the used ones, so satellite 3 with SNR 25 sits at index 1.
		device.sendGpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS, satellites(30, 0, 25));
		GpsInfo info = gps.gpsInfo;
		assertEquals(3, info.viewSatNum);
		assertEquals(2, info.useableSatNum);
		assertEquals(1, info.satInfo[0].satNo);
		assertEquals(3, info.satInfo[1].satNo);
		assertEquals(25, info.satInfo[1].SNR);
		// After the status is reset to 0, eight identical reports leave it at 0, and the ninth is
		// expected to set 2 with status 'V'.
		route.setGPSStatus(0);
		for (int i = 0; i < 8; i++) {
			device.sendGpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS, satellites(30, 0, 25));
		}
		assertEquals(0, route.getGPSStatus());
		device.sendGpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS, satellites(30, 0, 25));
		assertEquals(2, route.getGPSStatus());
		assertEquals('V', info.status);
		// After a second reset, a further report leaves 0, so state 2 is reported once and not on
		// every later report.
		route.setGPSStatus(0);
		device.sendGpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS, satellites(30, 0, 25));
		assertEquals(0, route.getGPSStatus());
	}

	@Test
	public void compassSetsTheHeadingWhileStandingStill() {
		// Robolectric's sensor manager lists no sensors until one is added, so the orientation
		// sensor is added before GpsManager starts.
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(compass);
		gps.start(app);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(compass).setValues(new float[] {123, 0, 0}).build());
		// The azimuth of 123 in values[0] is expected as the heading, and it also sets GPS status
		// 2.
		assertEquals(123, gps.gpsInfo.angle, 0);
		assertEquals(2, route.getGPSStatus());

		// With speed 10 and status 3, a compass reading of 200 is expected to be ignored, so the
		// heading stays at 123.
		gps.gpsInfo.speed = 10;
		route.setGPSStatus(3);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(compass).setValues(new float[] {200, 0, 0}).build());
		assertEquals(123, gps.gpsInfo.angle, 0);
	}

	/**
	 * Reads the whole NMEA log at GpsManager.logFilePath as UTF-8, or returns an empty string when
	 * no file exists yet.
	 */
	static String log() throws Exception {
		File file = new File(GpsManager.logFilePath);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	@Test
	public void nmeaIsSavedOnlyWhenGpsXmlSaysSo() throws Exception {
		gps.start(app);
		// System.nanoTime makes the sentence unique, so finding it in the log shows that this call
		// wrote it and not an earlier test.
		String saved = "$GPGGA,0," + System.nanoTime() + "\r\n";
		device.sendNmea(0, saved);
		assertTrue(log().contains(saved));
		assertTrue(GpsManager.logFilePath.contains("/SydeDex/log/gps"));

		// Copies the project's gps.xml into the temporary SD-card root with savenmea switched to
		// false, then restarts the engine on that root.
		Path gpsXml = new File(TestEngine.SDCARD, "SydeDex/Config/gps.xml").toPath();
		Path copy = folder.newFolder("SydeDex", "Config").toPath().resolve("gps.xml");
		Files.write(copy, new String(Files.readAllBytes(gpsXml), "UTF-8")
				.replace("<savenmea>true", "<savenmea>false").getBytes("UTF-8"));
		TestEngine.start(folder.getRoot().getPath());
		String dropped = "$GPRMC,0," + System.nanoTime() + "\r\n";
		device.sendNmea(0, dropped);
		assertFalse(log().contains(dropped));
	}
}
