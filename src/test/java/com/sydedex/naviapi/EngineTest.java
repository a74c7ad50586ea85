/*
 * Checks how SysParameterManager fills each options object from the settings under a base path,
 * and how MapEngineManager starts and stops the engine and its modules. Setting the base path
 * first fixes every derived path; settings missing from an empty base leave each object's field
 * defaults. Start-up tests go through TestEngine, whose shadow engine records what reached the
 * native side. The release test starts GPS and traffic updates before shutting down, to check that
 * each one is stopped.
 */
package com.sydedex.naviapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.media.AudioTrack;

import com.sydedex.naviapi.map.MapOptions;
import com.sydedex.naviapi.route.GPSExOptions;
import com.sydedex.naviapi.route.RouteOptions;
import com.sydedex.naviapi.search.SearchOption;
import com.sydedex.naviapi.tts.TTSOptions;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.type.Overlay;
import com.sydedex.naviapi.type.UserEventPot;
import com.sydedex.naviapi.utils.SysParameterManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/** Settings, engine start-up and shut-down. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * Root of the test data tree, shared with TestEngine.
	 */
	static final String BASE = TestEngine.SDCARD;

	/**
	 * A fresh empty folder for each test, used as a base path that has no settings files.
	 */
	@Rule
	public TemporaryFolder empty = new TemporaryFolder();

	@Test
	public void settingsReachTheOptions() {
		// setBasePath must come first: the database paths and every option below are built from
		// it.
		SysParameterManager.setBasePath(BASE);
		assertEquals(BASE + "/SydeDex/Resource/Favorite/navibase.s3db", SysParameterManager.mfavoritePath);
		assertEquals(BASE + "/SydeDex/Resource/task/navibase.s3db", SysParameterManager.mtaskPath);
		MapOptions map = new MapOptions();
		// A null context is accepted here.
		SysParameterManager.getCMapOption(map, null);
		// The map data path points at the navi.map file under Data/Map.
		assertEquals(BASE + "/SydeDex/Data/Map/navi.map", map.dataPath);
		assertEquals(12, map.mapLevel);
		TTSOptions tts = new TTSOptions();
		SysParameterManager.getTTSOptions(tts);
		assertEquals("mandarin", tts.voiceMode);
		assertEquals(BASE + "/SydeDex/Resource/Voice", tts.voiceResPath);
		assertEquals(20, tts.listSize);
		assertFalse(tts.volumnMute);
		assertEquals(6, tts.volumnValue);
		GPSExOptions gps = new GPSExOptions();
		SysParameterManager.getCGPSExOptions(gps);
		assertEquals(1, gps.port);
		assertEquals(9600, gps.baudRate);
		assertEquals(BASE + "/SydeDex/log", gps.saveNmeaPath);
		assertTrue(gps.saveNmea);
		assertFalse(gps.updateSysTime);
		SearchOption search = new SearchOption();
		SysParameterManager.getSearchOpt(search);
		assertEquals("110100", search.strADCode);
		assertEquals(BASE + "/SydeDex/Data/POI", search.strDataPath);
		assertEquals(BASE + "/SydeDex/Data/POI/PoiTypes.xml", search.strTypePath);
		RouteOptions route = new RouteOptions();
		SysParameterManager.getRouteOpt(route);
		assertEquals(BASE + "/SydeDex/Resource/res_800480/cross", route.crossImgPath);
		assertEquals("127.0.0.1", route.netRouteIP);
		assertEquals(8080, route.netRoutePort);
		assertEquals(30.5f, route.leewayRange, 0);
		assertEquals(50, route.matchRoadDis);
		// The route options take the res_800480 cross image folder from the settings, while
		// getCrossImgPath with the application context gives the res_480320 one.
		assertEquals(BASE + "/SydeDex/Resource/res_480320/cross",
				SysParameterManager.getCrossImgPath(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void missingSettingsLeaveTheDefaults() {
		// An empty base has no settings files to read.
		SysParameterManager.setBasePath(empty.getRoot().getPath());
		MapOptions map = new MapOptions();
		SysParameterManager.getCMapOption(map, null);
		// Each field keeps the default a new object has.
		assertEquals(new MapOptions().dataPath, map.dataPath);
		SearchOption search = new SearchOption();
		SysParameterManager.getSearchOpt(search);
		assertEquals(new SearchOption().strADPath, search.strADPath);
		// With no settings, no cross image path is found and null is returned.
		assertNull(SysParameterManager.getCrossImgPath(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void startUpBringsEveryModuleUp() throws Exception {
		assertTrue(TestEngine.start());
		// The engine's work path is the folder of map.dataPath, with a trailing slash.
		assertEquals(BASE + "/SydeDex/Data/Map/", MapEngineManager.engine.GetWorkPath());
		NSLonLat centre = TestEngine.mapOptions.mapCenter;
		Overlay vehicle = new Overlay();
		// The vehicle overlay starts at the map centre given in the options.
		assertTrue(MapAPI.getInstance().getOverlay(100, 20000, vehicle));
		assertEquals(centre.x, vehicle.lons[0], 0);
		assertEquals(centre.y, vehicle.lats[0], 0);
		assertTrue(SearchAPI.getInstance().getProviceCount() > 0);

		// user eyes kept in the store reach the route module on the start-up thread
		UserEventPot eye = new UserEventPot();
		eye.name = "camera";
		UserEyeAPI.getInstance().addUserEye(eye);
		// Starting the engine again loads the stored user eyes into the route module on a separate
		// thread.
		assertTrue(TestEngine.manager.initMapEngine(TestEngine.mapOptions, TestEngine.searchOption, TestEngine.routeOptions));
		ShadowNativeMapEngine standIn = TestEngine.standIn();
		// Polls up to 100 times at 20 ms, about 2 s, for the eyes to arrive.
		for (int i = 0; i < 100 && standIn.routeUserEyes.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals("camera", standIn.routeUserEyes.get(0).name);
	}

	@Test
	public void startUpFailsWithoutMapData() {
		TestEngine.start();
		// A map file path that does not exist makes start-up fail.
		TestEngine.mapOptions.dataPath = BASE + "/SydeDex/Data/Nowhere/navi.map";
		assertFalse(TestEngine.manager.initMapEngine(TestEngine.mapOptions, TestEngine.searchOption, TestEngine.routeOptions));
	}

	@Test
	public void releaseShutsEveryModuleDown() {
		TestEngine.start();
		Context app = RuntimeEnvironment.getApplication();
		// GPS and traffic updates are started so that release has something to stop.
		GpsManager.getInstance().start(app);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The shadow of the location manager exposes its GPS status and NMEA listeners.
		ShadowGpsLocationManager shadow = Shadow.extract(locations);
		TMCAPI.getInstance().startUpdate();

		MapEngineManager.release();

		// After release, the speech AudioTrack is uninitialised, traffic updates are stopped,
		// every GPS listener is removed and the GPS info is cleared.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, NativeMapEngine.mTTSAudio.getState());
		assertFalse(TestEngine.standIn().tmcRunning);
		assertTrue(shadow.statusListeners.isEmpty());
		assertTrue(shadow.nmeaListeners.isEmpty());
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		assertNull(GpsManager.getInstance().gpsInfo);
	}
}
