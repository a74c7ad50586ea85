package com.sydedex.naviapi;

import com.sydedex.naviapi.map.MapOptions;
import com.sydedex.naviapi.route.RouteOptions;
import com.sydedex.naviapi.search.SearchOption;
import com.sydedex.naviapi.utils.SysParameterManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.File;

/**
 * Starts the engine as an app does, on the SD-card tree that ships with the project. Each start
 * makes a fresh engine, and so a fresh stand-in, since the API singletons outlive a test.
 */
final class TestEngine {
	static final String SDCARD = new File("sdcard").getAbsolutePath();
	static MapEngineManager manager;
	static MapOptions mapOptions;
	static SearchOption searchOption;
	static RouteOptions routeOptions;

	static boolean start() {
		return start(SDCARD);
	}

	static boolean start(String basePath) {
		SysParameterManager.setBasePath(basePath);
		MapEngineManager.engine = null;
		manager = new MapEngineManager(RuntimeEnvironment.getApplication());
		mapOptions = new MapOptions();
		SysParameterManager.getCMapOption(mapOptions, RuntimeEnvironment.getApplication());
		searchOption = new SearchOption();
		SysParameterManager.getSearchOpt(searchOption);
		routeOptions = new RouteOptions();
		SysParameterManager.getRouteOpt(routeOptions);
		return manager.initMapEngine(mapOptions, searchOption, routeOptions);
	}

	static ShadowNativeMapEngine standIn() {
		return Shadow.extract(MapEngineManager.engine);
	}
}
