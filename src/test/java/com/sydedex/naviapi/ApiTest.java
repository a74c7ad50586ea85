/*
 * Exercises each public API module against the shadowed native engine and the test data under
 * TestEngine.SDCARD. There is one test per area: route planning and guidance, search,
 * administrative areas, POI types, speech, the favourite, user-eye, trace and travel stores,
 * traffic, utilities and map data update. The API classes are singletons, so state left by one
 * test reaches the next. start() therefore brings the engine up, clears pass and avoid points and
 * resets the start and end before each test. Several tests read what the API handed to the native
 * layer from the ShadowNativeMapEngine that TestEngine.standIn() returns, rather than from return
 * values.
 */
package com.sydedex.naviapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydedex.naviapi.favorite.FavoriteInfo;
import com.sydedex.naviapi.favorite.FavoritePageResults;
import com.sydedex.naviapi.route.RoutePlayOptions;
import com.sydedex.naviapi.route.RouteSegInfo;
import com.sydedex.naviapi.route.SearchLineInfo;
import com.sydedex.naviapi.search.AdminInfo;
import com.sydedex.naviapi.search.GetIconPoint;
import com.sydedex.naviapi.search.SearchResultInfo;
import com.sydedex.naviapi.search.TypeInfo;
import com.sydedex.naviapi.trace.TraceInfo;
import com.sydedex.naviapi.trace.TraceInfoPageResults;
import com.sydedex.naviapi.travel.TravelItem;
import com.sydedex.naviapi.travel.TravelPageResults;
import com.sydedex.naviapi.tts.TTSOptions;
import com.sydedex.naviapi.type.Const;
import com.sydedex.naviapi.type.FloatValue;
import com.sydedex.naviapi.type.IntValue;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.type.NSRect;
import com.sydedex.naviapi.type.PageOptions;
import com.sydedex.naviapi.type.StringValue;
import com.sydedex.naviapi.type.TimeFormat;
import com.sydedex.naviapi.type.UserEventPot;
import com.sydedex.naviapi.ue.UserEventPotPageResults;
import com.sydedex.naviapi.utils.AndroidUtils;
import com.sydedex.naviapi.utils.SysParameterManager;
import com.sydedex.naviapi.utils.VersionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The public API, and the rules that the Java code holds. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	/**
	 * A and C share latitude 39.90, and B lies 0.05 degrees north and east of A and 0.05 north and
	 * west of C, so legs A–B and B–C are about equally long. NEAR_AB is the midpoint of A and B,
	 * on the first leg; FAR lies well away from every leg.
	 */
	static final NSLonLat A = new NSLonLat(116.30f, 39.90f), B = new NSLonLat(116.35f, 39.95f),
			C = new NSLonLat(116.40f, 39.90f), NEAR_AB = new NSLonLat(116.325f, 39.925f),
			FAR = new NSLonLat(117.0f, 40.5f);
	/**
	 * Both are process-wide singletons, so what one test sets stays for the next unless start()
	 * resets it.
	 */
	final RouteAPI route = RouteAPI.getInstance();
	final SearchAPI search = SearchAPI.getInstance();

	@Before
	public void start() {
		// Brings the engine up with the test settings before the route state is reset.
		TestEngine.start();
		// Index -1 is passed to empty both lists, so the four-point limit checked in
		// aFifthPassOrAvoidPointIsRefused starts from none.
		route.deletePassPoint(-1);
		route.deleteAvoidPoint(-1);
		// Every test starts from A to C; tests that want a pass point add B.
		route.setStartPoint(A);
		route.setEndPoint(C);
	}

	// ---------------------------------------------------------------- 11, 12: route and guidance

	@Test
	public void routePlanning() {
		// With B as pass point the route has two legs, A to B and B to C, and one segment per leg.
		route.addPassPoint(B);
		assertEquals(Const.RETURN_VAL_SUCESS, route.routeCalculation(0, Const.ROUTE_CAL_MODE_RECOMMEND));
		assertTrue(route.isRouteValid());
		assertEquals(1, route.getRouteCount());
		assertEquals(2, route.getSegmentCount());
		RouteSegInfo leg = new RouteSegInfo();
		// Leg index 1 is the second leg, so it runs from B to C.
		assertTrue(route.getSegmentInfo(1, leg));
		assertEquals(B.x, leg.startPoint.x, 0);
		assertEquals(C.x, leg.endPoint.x, 0);
		// calculateDis gives metres over the earth; the A–B leg serves as the yardstick.
		float ab = UtilAPI.getInstance().calculateDis(A.x, A.y, B.x, B.y);
		IntValue distance = new IntValue(), time = new IntValue();
		assertTrue(route.getDistanceAndTime(distance, time));
		// The B–C leg spans the same latitudes and the same longitude difference as A–B, so the
		// whole route is about twice ab; the check allows 2 m for rounding.
		assertEquals(Math.round(2 * ab), distance.value, 2);
		NSRect extent = new NSRect();
		// The extent's top is the northmost point, B at 39.95, and its bottom is the latitude A
		// and C share, 39.90.
		assertTrue(route.getRouteExtent(extent));
		assertEquals(B.y, extent.top, 0);
		assertEquals(A.y, extent.bottom, 0);
		assertEquals(Const.RETURN_VAL_SUCESS, route.httpRouteCalculation(Const.HTTP_NAVI_MODE_SPEEDPRIORITY));
		// The test expects false when asking for a 196 by 180 image into a buffer of 2 bytes per
		// pixel.
		assertFalse(route.getCrossImage(196, 180, new byte[196 * 180 * 2], null));
		assertTrue(route.clearRoute());
		assertFalse(route.isRouteValid());

		// A null start point makes the calculation return a parameter error instead of throwing.
		route.setStartPoint(null);
		assertEquals(Const.RETURN_VAL_PARAM_ERR, route.routeCalculation(0, Const.ROUTE_CAL_MODE_RECOMMEND));
	}

	@Test
	public void routeCalculationSendsAStrategyPerLegAndAnAvoidLinePerAvoidPoint() {
		route.addPassPoint(B);
		// This first calculation gives the route that the avoid points below are checked against.
		route.routeCalculation(0, Const.ROUTE_CAL_MODE_RECOMMEND);
		// NEAR_AB lies on the A–B leg and is accepted; FAR is refused, leaving one avoid point.
		assertTrue(route.addAvoidPoint(NEAR_AB));
		assertFalse(route.addAvoidPoint(FAR));
		assertEquals(1, route.getAvoidPointCount());

		// Recalculating sends the route to the engine again, now with the avoid point and distance
		// priority.
		route.routeCalculation(0, Const.ROUTE_CAL_MODE_DISTANCEPRIORITY);
		ShadowNativeMapEngine engine = TestEngine.standIn();
		// The engine receives one strategy per leg, two here, each the mode passed to
		// routeCalculation.
		assertArrayEquals(new int[] {Const.ROUTE_CAL_MODE_DISTANCEPRIORITY, Const.ROUTE_CAL_MODE_DISTANCEPRIORITY},
				engine.strategies);
		// The single avoid point became one AvoidLine, the road with graph id 1 in the test data.
		assertEquals(1, engine.avoids.length);
		assertEquals(1, engine.avoids[0].graphId);
		route.httpRouteCalculation(Const.HTTP_NAVI_MODE_SPEEDPRIORITY);
		// For the networked calculation the avoid point is sent as a rectangle, whose top the test
		// expects at B's latitude.
		assertEquals(B.y, engine.avoidRects[0].top, 0);
	}

	@Test
	public void aFifthPassOrAvoidPointIsRefused() {
		// The avoid points added below lie on this A–C route at latitude 39.90, between longitudes
		// 116.31 and 116.34.
		route.routeCalculation(0, Const.ROUTE_CAL_MODE_RECOMMEND);
		// B is added four times, so repeated pass points are accepted; the avoid points are spread
		// 0.01 degrees apart.
		for (int i = 0; i < 4; i++) {
			assertTrue(route.addPassPoint(B));
			assertTrue(route.addAvoidPoint(new NSLonLat(116.31f + i * 0.01f, 39.90f)));
		}
		// With four of each held, both can-add checks turn false and a fifth add is refused.
		assertFalse(route.canAddPassPoint());
		assertFalse(route.addPassPoint(B));
		assertFalse(route.canAddAvoidPoint());
		assertFalse(route.addAvoidPoint(new NSLonLat(116.36f, 39.90f)));
		// Deleting index 0 removes one pass point, leaving three.
		route.deletePassPoint(0);
		assertEquals(3, route.getPassPointCount());
	}

	@Test
	public void guidance() {
		// The test expects simulation to refuse to start here, before this test calculates a
		// route.
		assertFalse(route.startSimNavi());
		route.routeCalculation(0, Const.ROUTE_CAL_MODE_RECOMMEND);
		assertTrue(route.startSimNavi());
		// Pause is accepted while simulation runs; after stopSimNavi the same call returns false.
		assertTrue(route.pauseOrResumeSimNavi(true));
		route.setSimNaviSpeed(Const.SIM_NAVI_SPEED_HIGH_VALUE);
		assertEquals(Const.SIM_NAVI_SPEED_HIGH_VALUE, route.getSimNaviSpeed());
		route.stopSimNavi();
		assertFalse(route.pauseOrResumeSimNavi(false));
		assertTrue(route.startGPSNavi());
		route.stopGPSNavi();
		assertTrue(route.setRoutePlayOptions(new RoutePlayOptions()));
		assertTrue(route.getRoutePlayOptions(new RoutePlayOptions()));
		route.setRouteMatchOption(true);
		assertTrue(route.isEnableRouteMatch());

		NSLonLat matched = new NSLonLat();
		FloatValue deviation = new FloatValue();
		// The point lies 0.001 degrees north of the A–C road; matching snaps it to latitude 39.90
		// and reports about 111 m, the length of 0.001 degrees of latitude.
		assertTrue(route.matchProc(new NSLonLat(116.35f, 39.901f), 90, new NSLonLat(), matched, deviation));
		assertEquals(39.90f, matched.y, 1e-5);
		assertEquals(111, deviation.value, 2);
		SearchLineInfo near = new SearchLineInfo();
		// This point is 0.0005 degrees, about 56 m, north of the road, and the road found is
		// expected to carry the label "1".
		assertTrue(route.getNearRoute(new NSLonLat(116.35f, 39.9005f), 100, near));
		assertEquals("1", near.label);

		UserEventPot eye = new UserEventPot();
		eye.id = 7;
		// The user eye added with id 7 is deleted again by that id.
		assertTrue(route.addUserEyeData(eye));
		assertTrue(route.delUserEyeData(7, 0, 0));
		// A null callback is accepted.
		route.setCallBack(null);
	}

	// ---------------------------------------------------------------- 14, 15, 16: search, areas, types

	@Test
	public void search() {
		// The cursor receives the caret position after each edit.
		IntValue cursor = new IntValue();
		assertTrue(search.resetFirstLetterEngine(null, "110000", 10, 0));
		// Each input call returns the whole key so far: "GG", then "G" after a backspace, then
		// "GG" again with the caret at 2.
		assertEquals("GG", search.inputFirstLetters("GG", cursor));
		assertEquals("G", search.firstLetterSearchBackSpace(cursor));
		assertEquals("GG", search.inputFirstLetter('G', cursor));
		assertEquals(2, cursor.value);
		// One record matches those letters, read back at index 0.
		assertEquals(1, search.startFirstLetterSearch());
		SearchResultInfo info = new SearchResultInfo();
		assertTrue(search.getFirstLetterRecordByIndex(0, info));
		assertEquals("故宫博物院", info.name);

		// Name search limited to type 1301 within area 110100.
		assertTrue(search.resetNameSearchEngine(new String[] {"1301"}, "110100", 0));
		assertEquals("加油", search.inputName("加油", cursor));
		// Two records match "加油"; indexes count from 0, so index 1 is the second and index 2 is
		// refused.
		assertEquals(2, search.startNameSearch());
		assertTrue(search.getNameRecordByIndex(1, info));
		assertEquals("中关村加油站", info.name);
		assertFalse(search.getNameRecordByIndex(2, info));

		NSLonLat tiananmen = new NSLonLat(116.3975f, 39.9087f);
		// Around search from the Tiananmen point for type 1301 finds two records, nearest first;
		// the nearest is over 5000 m away.
		assertEquals(2, search.startAroundSearch(new String[] {"1301"}, 5, tiananmen, "110100", false));
		GetIconPoint first = new GetIconPoint(), second = new GetIconPoint();
		search.getAroundRecordByIndex(0, first);
		search.getAroundRecordByIndex(1, second);
		assertEquals("国贸加油站", first.name);
		assertTrue(first.distance > 5000 && first.distance < second.distance);
		// A line search along a two-point polyline running north-west from Tiananmen, with no type
		// filter, finds one record, read through the around-record accessor.
		assertEquals(1, search.startLineAroundSearch(null, 1, new NSLonLat[] {tiananmen, new NSLonLat(116.31f, 39.99f)},
				"110100", false));
		search.getAroundRecordByIndex(0, first);
		assertEquals("天安门", first.name);
	}

	@Test
	public void administrativeAreas() {
		// The test data holds three provinces; index 2 is 广东省 with two sub-areas.
		assertEquals(3, search.getProviceCount());
		AdminInfo info = new AdminInfo();
		assertTrue(search.getProvince(2, info));
		assertEquals("广东省", info.name);
		assertEquals(2, info.subCount);
		// Cities are listed by province code: index 1 under 440000 is 深圳市, at city level.
		assertTrue(search.getCity("440000", 1, info));
		assertEquals("深圳市", info.name);
		assertEquals(AdminInfo.LEVEL_CITY, info.type);
		// Counties are listed by city code: index 0 under 440100 is 天河区.
		assertTrue(search.getCounty("440100", 0, info));
		assertEquals("天河区", info.name);
		assertTrue(search.getADInfoByCode("110105", info));
		assertEquals('C', info.firstLetter);
		StringValue province = new StringValue(), city = new StringValue(), county = new StringValue();
		// One county code resolves to all three names: province, city and county.
		assertTrue(search.getADNameByCode("440106", province, city, county));
		assertEquals("广东省", province.value);
		assertEquals("广州市", city.value);
		assertEquals("天河区", county.value);
		// 310000 counts as a municipality and 440000 does not.
		assertTrue(search.isMunicipalities("310000"));
		assertFalse(search.isMunicipalities("440000"));
		// The first-letter lookups agree with the lists above: 'G' gives province index 2, 广东省,
		// and 'S' under 440000 gives city index 1, 深圳市.
		assertEquals(2, search.getProvIndexByFirstLetter('G'));
		assertEquals(1, search.getIndexByFirstLetter("440000", 'S', 0));
	}

	@Test
	public void poiTypes() {
		// Four top-level types; index 2 is 汽车服务, reported as an OTYPE.
		assertEquals(4, search.getOTypeCount());
		TypeInfo info = new TypeInfo();
		assertTrue(search.getOType(2, info));
		assertEquals("汽车服务", info.name);
		assertEquals(TypeInfo.TM_TYPE_OTYPE, info.type);
		// Sub-types are listed by parent code: index 0 under "13" is 加油站, reported with subCount
		// -1.
		assertTrue(search.getSType("13", 0, info));
		assertEquals("加油站", info.name);
		assertEquals(-1, info.subCount);
		// Index 0 under "1101" is reported as an ATYPE.
		assertTrue(search.getAType("1101", 0, info));
		assertEquals(TypeInfo.TM_TYPE_ATYPE, info.type);
		// A code can also be looked up directly; "1201" is 商场, reported as an STYPE.
		assertTrue(search.getTypeInfoByCode("1201", info));
		assertEquals("商场", info.name);
		assertEquals(TypeInfo.TM_TYPE_STYPE, info.type);
	}

	// ---------------------------------------------------------------- 17: speech

	@Test
	public void speechIsPlayedThroughTheAudioTrack() throws Exception {
		// The speech options come from the settings file, where the volume is 6.
		TTSOptions options = new TTSOptions();
		SysParameterManager.getTTSOptions(options);
		TTSAPI tts = TTSAPI.getInstance();
		assertTrue(tts.init(options));
		assertEquals(6, tts.getVolumn());
		List<byte[]> written = new ArrayList<>();
		// Robolectric's ShadowAudioTrack reports each write to an AudioTrack, which is how the
		// test sees the spoken audio.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data);
		ShadowAudioTrack.addAudioDataListener(listener);
		try {
			// One phrase produces one write of 4 × 3200 = 12800 bytes.
			tts.addPlayContent("前方右转", 1);
			assertEquals(1, written.size());
			assertEquals(4 * 3200, written.get(0).length);
			// Once muted, a further phrase writes nothing, so the count stays at one.
			tts.setMuteVolumn(true);
			assertTrue(tts.isMuteVolumn());
			tts.addPlayContent("前方左转", 1);
			assertEquals(1, written.size());
			// Calling the engine's PlaySound directly still writes while muted; 1600 bytes of the
			// 3200-byte buffer reach the track, matching the third argument.
			MapEngineManager.engine.PlaySound(new byte[3200], 640, 1600);
			assertEquals(1600, written.get(1).length);
		} finally {
			// The listener is removed in finally so that it does not go on recording writes from
			// later tests.
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
		tts.setVolumn(9);
		assertEquals(9, tts.getVolumn());
		String ding = TestEngine.SDCARD + "/SydeDex/Resource/Voice/voice.txt";
		// ShadowMediaPlayer needs media info registered for a data source before it can prepare
		// it; this gives the file a 500 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ding), new ShadowMediaPlayer.MediaInfo(500, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Each MediaPlayer created is recorded, to show which play calls create one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		tts.regTTSVoice(3, ding);
		// Sound 4 was never registered, so no player is created.
		tts.playTTSVoice(4);
		assertTrue(players.isEmpty());
		// Sound 3 plays its registered file through one MediaPlayer, which is playing afterwards.
		tts.playTTSVoice(3);
		assertEquals(1, players.size());
		assertEquals(DataSource.toDataSource(ding), players.get(0).getDataSource());
		assertTrue(players.get(0).isReallyPlaying());
		tts.stopPlay(3);
	}

	@Test
	public void speechInitRefusesAMissingVoiceFolder() {
		TTSOptions options = new TTSOptions();
		// A voice folder absent from the test data makes init return false.
		options.voiceResPath = TestEngine.SDCARD + "/SydeDex/Resource/NoVoice";
		assertFalse(TTSAPI.getInstance().init(options));
	}

	@Test
	public void playRolesMapToEngineCodesAndBack() {
		// The engine code for each role 0 to 6, by index.
		int[] engineCodes = {3, 11, 14, 15, 22, 24, 25};
		TTSAPI tts = TTSAPI.getInstance();
		for (int role = 0; role <= 6; role++) {
			tts.setPlayRole(role);
			assertEquals(engineCodes[role], TestEngine.standIn().role);
			assertEquals(role, tts.getPlayRole());
		}
		// Role 7 is outside the table, and the engine receives 0.
		tts.setPlayRole(7);
		assertEquals(0, TestEngine.standIn().role);
	}

	// ---------------------------------------------------------------- 18 to 21: the stores

	static FavoriteInfo favorite(String name, int type) {
		// Builds a favourite of the given name and type at one fixed position; id is left for
		// addFavorite to assign.
		FavoriteInfo f = new FavoriteInfo();
		f.name = name;
		f.type = type;
		f.position = new NSLonLat(116.4f, 39.9f);
		return f;
	}

	@Test
	public void favorites() {
		FavoriteAPI favorites = FavoriteAPI.getInstance();
		// The store opens the database path set up by the settings.
		assertEquals(Const.RETURN_VAL_SUCESS, favorites.init(SysParameterManager.mfavoritePath));
		FavoriteInfo home = favorite("home", Const.FAVORITE_HOME);
		// addFavorite writes the new id back into home, and the later update, get and delete calls
		// use it.
		assertEquals(Const.RETURN_VAL_SUCESS, favorites.addFavorite(home));
		favorites.addFavorite(favorite("office", Const.FAVORITE_COMPANY));
		favorites.addFavorite(favorite("flat", Const.FAVORITE_HOME));
		// Two of the three favourites are home ones; the company one is not counted.
		assertEquals(2, favorites.getFavoriteCount(Const.FAVORITE_HOME));
		PageOptions page = new PageOptions();
		// Pages of two, asking for page 2.
		page.pageSize = 2;
		page.pageNo = 2;
		FavoritePageResults results = new FavoritePageResults();
		// The test expects two pages, the second holding only "flat", the last favourite added; so
		// page numbers count from 1.
		assertEquals(Const.RETURN_VAL_SUCESS, favorites.getPageFavorites(page, 2, results));
		assertEquals(2, results.pageCount);
		assertEquals(1, results.pageRealSize);
		assertEquals("flat", results.favorites[0].name);
		// Renaming through the same object and updating keeps the id, so getFavorite finds the new
		// name.
		home.name = "house";
		assertEquals(Const.RETURN_VAL_SUCESS, favorites.updateFavorite(home));
		FavoriteInfo got = new FavoriteInfo();
		assertEquals(Const.RETURN_VAL_SUCESS, favorites.getFavorite(home.id, got));
		assertEquals("house", got.name);
		assertEquals(Const.RETURN_VAL_SUCESS, favorites.delFavorite(home.id));
		// After the delete, getFavorite reports no such record.
		assertEquals(Const.RETURN_VAL_NO_SPECIFY_REC, favorites.getFavorite(home.id, got));
		// Deleting all of one type leaves the others: the company favourite remains.
		favorites.delAllFavorites(Const.FAVORITE_HOME);
		assertEquals(0, favorites.getFavoriteCount(Const.FAVORITE_HOME));
		assertEquals(1, favorites.getFavoriteCount(Const.FAVORITE_COMPANY));
	}

	@Test
	public void userEyes() {
		UserEyeAPI eyes = UserEyeAPI.getInstance();
		// User eyes share the favourites database file.
		assertEquals(Const.RETURN_VAL_SUCESS, eyes.init(SysParameterManager.mfavoritePath));
		UserEventPot eye = new UserEventPot();
		eye.name = "speed camera";
		eye.limitSpeed = 60;
		// addUserEye assigns eye.id, which is cast to int for the calls below.
		assertEquals(Const.RETURN_VAL_SUCESS, eyes.addUserEye(eye));
		eyes.addUserEye(new UserEventPot());
		assertEquals(2, eyes.getUserEyeCount());
		UserEventPotPageResults page = new UserEventPotPageResults();
		// Default PageOptions return both records, the first one added first.
		assertEquals(Const.RETURN_VAL_SUCESS, eyes.getPageUserEyes(new PageOptions(), page));
		assertEquals(2, page.pageRealSize);
		assertEquals("speed camera", page.userEyes[0].name);
		eye.limitSpeed = 80;
		assertEquals(Const.RETURN_VAL_SUCESS, eyes.updateUserEye(eye));
		UserEventPot got = new UserEventPot();
		assertEquals(Const.RETURN_VAL_SUCESS, eyes.getUserEye((int) eye.id, got));
		assertEquals(80, got.limitSpeed);
		assertEquals(Const.RETURN_VAL_SUCESS, eyes.delUserEye((int) eye.id));
		// A second delete of the same id reports no such record.
		assertEquals(Const.RETURN_VAL_NO_SPECIFY_REC, eyes.delUserEye((int) eye.id));
		assertEquals(Const.RETURN_VAL_SUCESS, eyes.delAllUserEyes());
		assertEquals(0, eyes.getUserEyeCount());
	}

	@Test
	public void traces() {
		TraceAPI traces = TraceAPI.getInstance();
		// The trace module reports success as 0 rather than as a Const value.
		assertEquals(0, traces.init(SysParameterManager.mfavoritePath));
		assertTrue(traces.setCallBack(null));
		// Recording starts with an empty second argument and stops at once; the stored trace keeps
		// the name and has an end time.
		traces.startTraceRecord("morning drive", "", 1, false);
		traces.stopTraceRecord();
		TraceInfoPageResults page = new TraceInfoPageResults();
		assertEquals(0, traces.getPageTrace(new PageOptions(), page));
		TraceInfo trace = page.traces[0];
		assertEquals("morning drive", trace.name);
		assertNotNull(trace.endTime);
		// A stored trace can be resumed and replayed by its id.
		assertTrue(traces.restartTraceRecord(trace.id, false));
		assertTrue(traces.startTracePlay(trace.id, 1));
		assertTrue(traces.setTracePlaySpeed(2));
		traces.pauseOrResumeTracePlay(true);
		traces.stopTracePlay();
		TraceInfo got = new TraceInfo();
		assertTrue(traces.getTraceInfo(trace.id, got));
		assertTrue(traces.delTrace(trace.id));
		// After the delete, playback of that id is refused.
		assertFalse(traces.startTracePlay(trace.id, 1));
	}

	@Test
	public void travels() {
		TravelAPI travels = TravelAPI.getInstance();
		assertEquals(0, travels.init(SysParameterManager.mfavoritePath));
		// Two travels, from A and from B, both ending at C.
		for (NSLonLat begin : new NSLonLat[] {A, B}) {
			TravelItem item = new TravelItem();
			item.beginPoint = begin;
			item.endPoint = C;
			assertEquals(0, travels.addTravel(item));
		}
		IntValue count = new IntValue();
		// The count comes back through an IntValue; the return value is the status, 0 for success.
		assertEquals(0, travels.getTravelCount(count));
		assertEquals(2, count.value);
		TravelPageResults page = new TravelPageResults();
		travels.getPageTravels(new PageOptions(), page);
		assertEquals(2, page.travels.length);
		NSLonLat last = new NSLonLat();
		// The last start point is that of the most recent travel, B.
		assertEquals(0, travels.getLastStartPoint(last));
		assertEquals(B.x, last.x, 0);
		TravelItem got = new TravelItem();
		// The first record on the page is the one from A, the first added.
		assertEquals(0, travels.getTravel(page.travels[0].id, got));
		assertEquals(A.x, got.beginPoint.x, 0);
		assertEquals(0, travels.delTravel(got.id));
		// Deleting a travel that is already gone returns non-zero.
		assertTrue(travels.delTravel(got.id) != 0);
		assertEquals(0, travels.delAllTravel());
		// With no travels left there is no last start point, and the call reports failure.
		assertTrue(travels.getLastStartPoint(last) != 0);
	}

	// ---------------------------------------------------------------- 22, 23, 25

	@Test
	public void traffic() {
		TMCAPI tmc = TMCAPI.getInstance();
		tmc.startUpdate();
		// The update interval set here is read back unchanged.
		tmc.setUpdateTime(5);
		assertEquals(5, tmc.getUpdateTime());
		assertNotNull(tmc.getCurUpdateTime());
		// No new traffic data is expected right after starting.
		assertEquals(0, tmc.isNewDataAvalable());
		tmc.stopUpdate();
	}

	@Test
	public void utilities() throws Exception {
		UtilAPI util = UtilAPI.getInstance();
		// One degree of longitude on the equator is about 111195 m, the arc for an earth radius of
		// 6371 km; the check allows 1 m.
		assertEquals(111195, util.calculateDis(0, 0, 1, 0), 1);
		NSLonLat foot = new NSLonLat();
		// The foot of the perpendicular from (1,1) to the line through (0,0) and (2,0) is (1,0).
		util.point2LineVertical(new NSLonLat(1, 1), new NSLonLat(0, 0), new NSLonLat(2, 0), foot);
		assertEquals(1, foot.x, 1e-6);
		assertEquals(0, foot.y, 1e-6);
		// The device id is expected to be the Serial field of /proc/cpuinfo, read here as the
		// trimmed text after the colon; the literal is used when no such line exists.
		String serial = "0000000000000000";
		for (String line : Files.readAllLines(new File("/proc/cpuinfo").toPath())) {
			if (line.contains("Serial")) {
				serial = line.substring(line.indexOf(':') + 1).trim();
				break;
			}
		}
		assertEquals(serial, util.getDeviceID());
		VersionInfo version = new VersionInfo();
		util.getVersionInfo(version);
		// The version info carries the same value as its verify number.
		assertEquals(serial, version.verifyNumber);
	}

	@Test
	public void theUserKeyCheckRefuses() {
		// The key check is expected to return failure in this setup.
		assertEquals(Const.RETURN_VAL_FAIL, UtilAPI.getInstance().verifyUserKey());
	}

	/**
	 * A screen of 800 by 480 dp is classed as WVGA.
	 */
	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void androidUtilities() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(AndroidUtils.SCREEN_RESOLUTION_WVGA, AndroidUtils.checkScreenResolution(app));
		// Each resolution class has its own resource folder; the QVGA one is res_240320.
		assertEquals("/SydeDex/Resource/res_240320/other", AndroidUtils.getParaPath(AndroidUtils.SCREEN_RESOLUTION_QVGA));
		TimeFormat time = new TimeFormat();
		time.year = 2026;
		time.month = 1;
		time.day = 2;
		time.hour = 9;
		time.minute = 5;
		time.second = 17;
		// getDay leaves month and day unpadded, while getTime pads each field to two digits.
		assertEquals("2026年1月2日", AndroidUtils.getDay(time));
		assertEquals("09:05:17", AndroidUtils.getTime(time));
		// getAssertBitmap decodes an asset by name and returns null for a missing one.
		assertEquals(64, AndroidUtils.getAssertBitmap(app, "navimap_sky_night.png").getWidth());
		assertNull(AndroidUtils.getAssertBitmap(app, "missing.png"));
		// Index 99 gives null.
		assertNull(AndroidUtils.getSDCardCID(99));
	}

	@Test
	public void mapDataUpdate() {
		String data = TestEngine.SDCARD + "/SydeDex/Data";
		// The update succeeds with the Map and POI data folders and is expected to fail when the
		// second folder is /New.
		assertTrue(MapAPI.getInstance().newData_Update(data + "/Map", data + "/POI"));
		assertFalse(MapAPI.getInstance().newData_Update(data + "/Map", data + "/New"));
	}
}
