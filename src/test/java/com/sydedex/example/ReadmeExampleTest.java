/*
 * Runs the README's usage example on the host under Robolectric. It loads settings, starts the
 * engine, searches for 加油站, routes from the map centre to the first hit, then zooms and releases
 * the engine. Results are printed rather than asserted; only engine start-up and the route
 * calculation are checked.
 */
package com.sydedex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydedex.naviapi.MapAPI;
import com.sydedex.naviapi.MapEngineManager;
import com.sydedex.naviapi.MapView;
import com.sydedex.naviapi.RouteAPI;
import com.sydedex.naviapi.SearchAPI;
import com.sydedex.naviapi.map.MapOptions;
import com.sydedex.naviapi.route.RouteOptions;
import com.sydedex.naviapi.search.SearchOption;
import com.sydedex.naviapi.search.SearchResultInfo;
import com.sydedex.naviapi.type.Const;
import com.sydedex.naviapi.type.IntValue;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.utils.SysParameterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The README's example: an app's part, run on the host. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {

	@Test
	public void searchRouteAndZoom() {
		// setup() takes the activity through create, start and resume, so it can host the MapView.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A relative "sdcard" folder, resolved against the working directory, serves as the base
		// path of the settings and data.
		SysParameterManager.setBasePath(new File("sdcard").getAbsolutePath());
		MapEngineManager engine = new MapEngineManager(activity);
		MapOptions map = new MapOptions();
		// Each options object is filled from the settings before the engine is started with all
		// three.
		SysParameterManager.getCMapOption(map, activity);
		SearchOption search = new SearchOption();
		SysParameterManager.getSearchOpt(search);
		RouteOptions route = new RouteOptions();
		SysParameterManager.getRouteOpt(route);
		assertTrue(engine.initMapEngine(map, search, route));
		activity.setContentView(new MapView(activity));

		// Name search with no type filter, in the area code taken from the settings.
		SearchAPI.getInstance().resetNameSearchEngine(null, search.strADCode, 0);
		// The IntValue receives the cursor position, which is not used here.
		SearchAPI.getInstance().inputName("加油站", new IntValue());
		int found = SearchAPI.getInstance().startNameSearch();
		SearchResultInfo poi = new SearchResultInfo();
		SearchAPI.getInstance().getNameRecordByIndex(0, poi);
		System.out.println(found + " found; first: " + poi.name + ", " + poi.addr + " (" + poi.lon + ", " + poi.lat + ")");

		// The route runs from the configured map centre to the first match.
		RouteAPI.getInstance().setStartPoint(map.mapCenter);
		RouteAPI.getInstance().setEndPoint(new NSLonLat(poi.lon, poi.lat));
		assertEquals(Const.RETURN_VAL_SUCESS, RouteAPI.getInstance().routeCalculation(0, Const.ROUTE_CAL_MODE_RECOMMEND));
		// Distance in metres and time in seconds come back through two IntValue holders.
		IntValue metres = new IntValue(), seconds = new IntValue();
		RouteAPI.getInstance().getDistanceAndTime(metres, seconds);
		System.out.println("route: " + metres.value + " m, " + seconds.value + " s");

		// getMapScale reports the level after zooming in.
		MapAPI.getInstance().zoomIn();
		System.out.println("map level: " + MapAPI.getInstance().getMapScale());
		// Release shuts the engine and its modules down.
		MapEngineManager.release();
	}
}
