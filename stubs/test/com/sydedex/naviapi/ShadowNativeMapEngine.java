/*
 * Each native is answered from this shadow's own fields: setters store values or copies made by
 * copy and duplicate, getters hand copies back, and the favourite, user-event, travel and trace
 * families each use an in-memory Store that numbers records from 1.
 */
package com.sydedex.naviapi;

import com.sydedex.naviapi.favorite.FavoriteInfo;
import com.sydedex.naviapi.favorite.FavoritePageResults;
import com.sydedex.naviapi.listener.RouteListener;
import com.sydedex.naviapi.listener.TraceListener;
import com.sydedex.naviapi.map.MapOptions;
import com.sydedex.naviapi.route.AvoidLine;
import com.sydedex.naviapi.route.GPSExOptions;
import com.sydedex.naviapi.route.GpsInfo;
import com.sydedex.naviapi.route.RouteOptions;
import com.sydedex.naviapi.route.RoutePlayOptions;
import com.sydedex.naviapi.route.RouteSegInfo;
import com.sydedex.naviapi.route.RouteSpeedOptions;
import com.sydedex.naviapi.route.SearchLineInfo;
import com.sydedex.naviapi.route.SystemTime;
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
import com.sydedex.naviapi.type.NSPoint;
import com.sydedex.naviapi.type.NSRect;
import com.sydedex.naviapi.type.NSSize;
import com.sydedex.naviapi.type.Overlay;
import com.sydedex.naviapi.type.OverlayEx;
import com.sydedex.naviapi.type.PageOptions;
import com.sydedex.naviapi.type.StringValue;
import com.sydedex.naviapi.type.UserEventPot;
import com.sydedex.naviapi.ue.UserEventPotPageResults;
import com.sydedex.naviapi.utils.VersionInfo;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * STAND-IN for libSydedexNavi, the maker's native engine (map renderer, router, search engine,
 * speech, stores), which cannot be had here and is not rebuilt. This Robolectric shadow of
 * NativeMapEngine answers its natives on the host: it keeps what the API hands it and answers from
 * that, computing only the little geometry that the Java code relies on. A frame is one solid colour;
 * routes are straight legs through the given points; the stores live in memory. Where the engine
 * calls back into Java it calls the real object, as the native library does on a device.
 */
@Implements(NativeMapEngine.class)
public class ShadowNativeMapEngine {
	/** Pixels per degree at level 0; the scale doubles with each level. */
	static final double PIXELS_PER_DEGREE = 1;
	/** RGB_565 frame colours: a pale land colour by day, a dark blue by night. */
	static final int DAY_565 = 0xEF5B, NIGHT_565 = 0x1109;

	@RealObject
	NativeMapEngine real;

	// ---- map state
	NSLonLat center = new NSLonLat();
	long level;
	int view, dayNight;
	String style;
	float angle;
	NSSize screen = new NSSize();
	NSRect extent = new NSRect();
	short hotX = -1, hotY = -1;
	int lastX, lastY;
	final Map<Integer, LinkedHashMap<Long, Overlay>> layers = new HashMap<>();

	// ---- areas, types, POIs
	final List<String[]> areas = new ArrayList<>();
	Element types;
	final List<String[]> pois = new ArrayList<>();
	/** Each search engine's filter, set at its own reset: type codes and area code. */
	String[] letterTypes, nameTypes;
	String letterArea, nameArea;
	StringBuilder letters = new StringBuilder(), name = new StringBuilder();
	List<String[]> letterResults = new ArrayList<>(), nameResults = new ArrayList<>(), aroundResults = new ArrayList<>();
	NSLonLat[] aroundFrom;

	// ---- route and guidance
	RouteOptions routeOptions;
	GPSExOptions gpsOptions;
	RouteListener routeListener;
	NSLonLat[] route;
	/** What the last calculation was handed, as the engine received it. */
	int[] strategies;
	AvoidLine[] avoids;
	NSRect[] avoidRects;
	int selectedRoute, simSpeed = Const.SIM_NAVI_SPEED_NORMAL_VALUE, simState, gpsStatus;
	boolean gpsNavi, routeMatch;
	RouteSpeedOptions speedOptions;
	RoutePlayOptions playOptions;
	final List<UserEventPot> routeUserEyes = new ArrayList<>();
	GpsInfo addedGpsInfo;

	// ---- speech
	TTSOptions ttsOptions;
	boolean mute;
	int role;
	final Map<Long, String> voices = new HashMap<>();

	// ---- stores, trace, traffic
	final Store favorites = new Store(), userEyes = new Store(), travels = new Store(), traces = new Store();
	TraceListener traceListener;
	int recordingTrace, playingTrace, traceSpeed;
	boolean tracePaused, tmcRunning;
	int tmcInterval;
	String tmcLastStart;

	// =========================================================== helpers

	/**
	 * Copies every field that from has into to (to may be a subclass), nested objects and arrays by
	 * value; false when from is null.
	 */
	static boolean copy(Object from, Object to) {
		if (from == null || to == null) {
			return false;
		}
		try {
			for (Class<?> c = from.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && c.isInstance(to)) {
						f.setAccessible(true);
						f.set(to, value(f.get(from)));
					}
				}
			}
			return true;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A value as data crossing to the engine: arrays and nested objects copied, immutable ones kept. */
	static Object value(Object v) {
		if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character) {
			return v;
		}
		if (!v.getClass().isArray()) {
			return duplicate(v);
		}
		Object array = Array.newInstance(v.getClass().getComponentType(), Array.getLength(v));
		for (int i = 0; i < Array.getLength(v); i++) {
			Array.set(array, i, value(Array.get(v, i)));
		}
		return array;
	}

	static <T> T duplicate(T from) {
		try {
			@SuppressWarnings("unchecked")
			T to = (T) from.getClass().getDeclaredConstructor().newInstance();
			copy(from, to);
			return to;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Field field(Class<?> c, String name) {
		try {
			Field f = c.getField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One in-memory store of records with a numeric "id" field, for the four record families. */
	static class Store {
		final LinkedHashMap<Long, Object> items = new LinkedHashMap<>();
		long nextId = 1;

		static long id(Object item) {
			try {
				return ((Number) field(item.getClass(), "id").get(item)).longValue();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		long add(Object item) {
			try {
				Field f = field(item.getClass(), "id");
				f.set(item, f.getType() == long.class ? (Object) nextId : (Object) (int) nextId);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			items.put(nextId, duplicate(item));
			return nextId++;
		}

		boolean get(long id, Object to) {
			return copy(items.get(id), to);
		}

		boolean update(Object item) {
			return items.containsKey(id(item)) && items.put(id(item), duplicate(item)) != null;
		}

		boolean delete(long id) {
			return items.remove(id) != null;
		}

		/** Fills a page result: its counters and its one array field, from page pageNo (from 1). */
		void page(PageOptions options, Object result) {
			List<Object> all = new ArrayList<>(items.values());
			int size = Math.max(1, options.pageSize);
			int from = Math.min(all.size(), (Math.max(1, options.pageNo) - 1) * size);
			List<Object> page = all.subList(from, Math.min(all.size(), from + size));
			try {
				for (Field f : result.getClass().getFields()) {
					if (f.getType().isArray()) {
						Object array = Array.newInstance(f.getType().getComponentType(), page.size());
						for (int i = 0; i < page.size(); i++) {
							Array.set(array, i, duplicate(page.get(i)));
						}
						f.set(result, array);
					}
				}
				field(result.getClass(), "pageNo").set(result, options.pageNo);
				field(result.getClass(), "pageSize").set(result, size);
				field(result.getClass(), "pageCount").set(result, (all.size() + size - 1) / size);
				field(result.getClass(), "pageRealSize").set(result, page.size());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static List<String[]> readLines(String path, int columns) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					rows.add(line.split(",", columns));
				}
			}
		} catch (java.io.IOException e) {
			return null;
		}
		return rows;
	}

	/** Great-circle distance in metres. */
	static double metres(double lon1, double lat1, double lon2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** Foot of the perpendicular from p on the line a-b, in lon/lat; clamped to the segment when asked. */
	static NSLonLat foot(NSLonLat p, NSLonLat a, NSLonLat b, boolean clamp) {
		double dx = b.x - a.x, dy = b.y - a.y, len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / len;
		if (clamp) {
			t = Math.max(0, Math.min(1, t));
		}
		return new NSLonLat((float) (a.x + t * dx), (float) (a.y + t * dy));
	}

	static double metres(NSLonLat a, NSLonLat b) {
		return metres(a.x, a.y, b.x, b.y);
	}

	/** Index of the route leg nearest p within radius metres, or -1. */
	int nearestLeg(NSLonLat p, double radius) {
		int best = -1;
		double bestDistance = radius;
		for (int i = 0; route != null && i + 1 < route.length; i++) {
			double d = metres(p, foot(p, route[i], route[i + 1], true));
			if (d <= bestDistance) {
				best = i;
				bestDistance = d;
			}
		}
		return best;
	}

	double pixelsPerDegree() {
		return PIXELS_PER_DEGREE * Math.pow(2, level);
	}

	int hotX() {
		return hotX >= 0 ? hotX : screen.width / 2;
	}

	int hotY() {
		return hotY >= 0 ? hotY : screen.height / 2;
	}

	// =========================================================== MAP

	@Implementation
	protected boolean NS_MAP_Init(MapOptions options) {
		center = new NSLonLat(options.mapCenter.x, options.mapCenter.y);
		level = options.mapLevel;
		view = options.mapViewStatus;
		// MapOptions' int style is the day/night style, Const.MAP_STYLE_DAY or MAP_STYLE_NIGHT
		dayNight = options.mapStyle;
		return new File(options.dataPath).exists();
	}

	@Implementation
	protected boolean NS_MAP_Exit() {
		return true;
	}

	@Implementation
	protected boolean NS_MAP_SetMapStyle(String style) {
		this.style = style;
		return true;
	}

	@Implementation
	protected String NS_MAP_GetMapStyle() {
		return style;
	}

	@Implementation
	protected boolean NS_MAP_SetDayOrNightMode(int type) {
		dayNight = type;
		return true;
	}

	@Implementation
	protected int NS_MAP_GetDayOrNightMode() {
		return dayNight;
	}

	@Implementation
	protected boolean NS_MAP_SetMapView(int type) {
		view = type;
		return true;
	}

	@Implementation
	protected int NS_MAP_GetMapView() {
		return view;
	}

	@Implementation
	protected boolean NS_MAP_ZoomIn() {
		if (!NS_MAP_CanZoomIn()) {
			return false;
		}
		level++;
		return true;
	}

	@Implementation
	protected boolean NS_MAP_CanZoomIn() {
		return level < MapView.M_MAPSCALEMAX;
	}

	@Implementation
	protected boolean NS_MAP_ZoomOut() {
		if (!NS_MAP_CanZoomOut()) {
			return false;
		}
		level--;
		return true;
	}

	@Implementation
	protected boolean NS_MAP_CanZoomOut() {
		return level > MapView.M_MAPSCALEMIN;
	}

	@Implementation
	protected boolean NS_MAP_SetMapAngle(float angle) {
		this.angle = angle;
		return true;
	}

	@Implementation
	protected float NS_MAP_GetMapAngle() {
		return angle;
	}

	@Implementation
	protected boolean NS_MAP_SetMapCenter(NSLonLat point) {
		center = new NSLonLat(point.x, point.y);
		return true;
	}

	@Implementation
	protected NSLonLat NS_MAP_GetMapCenter() {
		return new NSLonLat(center.x, center.y);
	}

	@Implementation
	protected boolean NS_MAP_SetMapScale(float scale) {
		level = (long) scale;
		return true;
	}

	@Implementation
	protected float NS_MAP_GetMapScale() {
		return level;
	}

	@Implementation
	protected boolean NS_MAP_ResetScreenSize(NSSize size) {
		screen = new NSSize(size.width, size.height);
		return true;
	}

	@Implementation
	protected NSSize NS_MAP_GetScreenSize() {
		return new NSSize(screen.width, screen.height);
	}

	@Implementation
	protected boolean NS_MAP_SetHotPointDisp(short x, short y) {
		hotX = x;
		hotY = y;
		return true;
	}

	@Implementation
	protected boolean NS_MAP_SetMapExtent(NSRect rect) {
		extent = duplicate(rect);
		return true;
	}

	@Implementation
	protected NSRect NS_MAP_GetMapExtent() {
		return duplicate(extent);
	}

	@Implementation
	protected boolean NS_MAP_ScreenCoordToWorldCoord(NSPoint screenPoint, NSLonLat worldPoint) {
		worldPoint.x = (float) (center.x + (screenPoint.x - hotX()) / pixelsPerDegree());
		worldPoint.y = (float) (center.y - (screenPoint.y - hotY()) / pixelsPerDegree());
		return true;
	}

	@Implementation
	protected boolean NS_MAP_WorldCoordToScreenCoord(NSLonLat worldPoint, NSPoint screenPoint) {
		screenPoint.x = (int) Math.round(hotX() + (worldPoint.x - center.x) * pixelsPerDegree());
		screenPoint.y = (int) Math.round(hotY() - (worldPoint.y - center.y) * pixelsPerDegree());
		return true;
	}

	@Implementation
	protected boolean NS_MAP_MouseClick(short x, short y) {
		return true;
	}

	@Implementation
	protected boolean NS_MAP_MouseDown(short x, short y) {
		lastX = x;
		lastY = y;
		return true;
	}

	/** The map follows the pointer: the centre moves against the pointer's travel. */
	@Implementation
	protected boolean NS_MAP_MouseMove(short x, short y) {
		center.x -= (x - lastX) / pixelsPerDegree();
		center.y += (y - lastY) / pixelsPerDegree();
		return NS_MAP_MouseDown(x, y);
	}

	@Implementation
	protected boolean NS_MAP_MouseUp(short x, short y) {
		return NS_MAP_MouseMove(x, y);
	}

	@Implementation
	protected void NS_MAP_MapRender(int hdc, byte[] rect) {
		int colour = dayNight == Const.MAP_STYLE_NIGHT ? NIGHT_565 : DAY_565;
		for (int i = 0; i + 1 < rect.length; i += 2) {
			rect[i] = (byte) colour;
			rect[i + 1] = (byte) (colour >> 8);
		}
	}

	// ---- overlays

	LinkedHashMap<Long, Overlay> layer(int id) {
		return layers.getOrDefault(id, new LinkedHashMap<>());
	}

	@Implementation
	protected boolean NS_MAP_Layer_AddOverlay(int nLayer, Overlay om) {
		layers.computeIfAbsent(nLayer, k -> new LinkedHashMap<>()).put(om.id, duplicate(om));
		return true;
	}

	@Implementation
	protected boolean NS_MAP_Layer_DelOverlay(int nLayer, long oleid, int oletype) {
		Overlay o = layer(nLayer).get(oleid);
		return o != null && o.type == oletype && layer(nLayer).remove(oleid) != null;
	}

	@Implementation
	protected boolean NS_MAP_Layer_DelLayer(int nLayer) {
		return layers.remove(nLayer) != null;
	}

	@Implementation
	protected boolean NS_MAP_Layer_UpdateOverlays(int nLayer, boolean bDraw) {
		return layers.containsKey(nLayer);
	}

	@Implementation
	protected int NS_MAP_Layer_GetOverlayCount(int nLayer) {
		return layer(nLayer).size();
	}

	@Implementation
	protected boolean NS_MAP_Layer_GetOverlay(int nLayer, long oleid, Overlay om) {
		return copy(layer(nLayer).get(oleid), om);
	}

	@Implementation
	protected boolean NS_MAP_Layer_GetOverlayByIndex(int nLayer, int index, Overlay om) {
		List<Overlay> all = new ArrayList<>(layer(nLayer).values());
		return index >= 0 && index < all.size() && copy(all.get(index), om);
	}

	/** Fills out (creating missing entries) with the layer's overlays that have a point passing test. */
	boolean query(int nLayer, Predicate<NSLonLat> test, Overlay[] out, boolean ex) {
		int n = 0;
		for (Overlay o : layer(nLayer).values()) {
			for (int i = 0; o.lons != null && i < o.lons.length && n < out.length; i++) {
				if (test.test(new NSLonLat(o.lons[i], o.lats[i]))) {
					if (out[n] == null) {
						out[n] = ex ? new OverlayEx() : new Overlay();
					}
					copy(o, out[n++]);
					break;
				}
			}
		}
		return n > 0;
	}

	static Predicate<NSLonLat> within(float lon, float lat, int radius) {
		return p -> metres(p.x, p.y, lon, lat) <= radius;
	}

	static Predicate<NSLonLat> inside(float left, float right, float top, float bottom) {
		return p -> p.x >= Math.min(left, right) && p.x <= Math.max(left, right)
				&& p.y >= Math.min(top, bottom) && p.y <= Math.max(top, bottom);
	}

	@Implementation
	protected boolean NS_MAP_Layer_GetOverlayByLonLat(int nLayer, float lon, float lat, int radius, OverlayEx om) {
		return query(nLayer, within(lon, lat, radius), new Overlay[] {om}, true);
	}

	@Implementation
	protected boolean NS_MAP_Layer_GetOverlaysByLonLat(int nLayer, float lon, float lat, int radius, int geotype,
			OverlayEx[] olExS) {
		return query(nLayer, within(lon, lat, radius), olExS, true);
	}

	@Implementation
	protected boolean NS_MAP_Layer_GetOverlaysByRect(int nLayer, NSRect r, int geotype, Overlay[] pRet) {
		return query(nLayer, inside(r.left, r.right, r.top, r.bottom), pRet, false);
	}

	@Implementation
	protected boolean NS_MAP_Layer_GetOverlaysByLine(int nLayer, NSLonLat[] points, int pointnum, int radius,
			int geotype, OverlayEx[] veclist) {
		return query(nLayer, p -> {
			for (int i = 0; i < pointnum; i++) {
				NSLonLat next = points[Math.min(i + 1, pointnum - 1)];
				if (metres(p, foot(p, points[i], next, true)) <= radius) {
					return true;
				}
			}
			return false;
		}, veclist, true);
	}

	@Implementation
	protected boolean NS_MAP_Layer_GetOverlaysByRegion(int nLayer, NSLonLat[] points, int pointnum, int geotype,
			Overlay[] veclist) {
		float left = points[0].x, right = left, top = points[0].y, bottom = top;
		for (int i = 1; i < pointnum; i++) {
			left = Math.min(left, points[i].x);
			right = Math.max(right, points[i].x);
			bottom = Math.min(bottom, points[i].y);
			top = Math.max(top, points[i].y);
		}
		return query(nLayer, inside(left, right, top, bottom), veclist, false);
	}

	@Implementation
	protected boolean NS_MAP_Layer_AddLinePoint(int nLayer, int oleid, int mode, NSLonLat[] p, int count) {
		Overlay o = layer(nLayer).get((long) oleid);
		if (o == null) {
			return false;
		}
		int old = o.lons == null ? 0 : o.lons.length;
		float[] lons = new float[old + count], lats = new float[old + count];
		for (int i = 0; i < old; i++) {
			lons[i] = o.lons[i];
			lats[i] = o.lats[i];
		}
		for (int i = 0; i < count; i++) {
			lons[old + i] = p[i].x;
			lats[old + i] = p[i].y;
		}
		o.lons = lons;
		o.lats = lats;
		return true;
	}

	@Implementation
	protected boolean NS_MAP_Layer_LoadPointOverlays(int nLayer, int olelyrstyle, String fileName, String fieldName) {
		return new File(fileName).exists();
	}

	@Implementation
	protected boolean NS_MAP_Layer_LoadLineOverlays(int nLayer, int olelyrstyle, String fileName, String fid,
			boolean isLine, float weight, boolean traffic) {
		return new File(fileName).exists();
	}

	@Implementation
	protected boolean NS_MAP_NewData_Update(String oldDir, String newDir) {
		return new File(oldDir).exists() && new File(newDir).exists();
	}

	// =========================================================== AD: code,name,first letter

	static boolean isProvince(String code) {
		return code.endsWith("0000");
	}

	static boolean isCity(String code) {
		return code.endsWith("00") && !isProvince(code);
	}

	/** The areas directly under code: cities of a province, counties of a city; provinces for null. */
	List<String[]> children(String code) {
		List<String[]> found = new ArrayList<>();
		for (String[] a : areas) {
			boolean child = code == null ? isProvince(a[0])
					: isProvince(code) ? isCity(a[0]) && a[0].startsWith(code.substring(0, 2))
					: isCity(code) && !isCity(a[0]) && !isProvince(a[0]) && a[0].startsWith(code.substring(0, 4));
			if (child) {
				found.add(a);
			}
		}
		return found;
	}

	String[] area(String code) {
		for (String[] a : areas) {
			if (a[0].equals(code)) {
				return a;
			}
		}
		return null;
	}

	boolean fill(String[] a, AdminInfo info) {
		if (a == null) {
			return false;
		}
		info.code = a[0];
		info.name = a[1];
		info.firstLetter = a[2].charAt(0);
		info.type = isProvince(a[0]) ? AdminInfo.LEVEL_PROVINCE : isCity(a[0]) ? AdminInfo.LEVEL_CITY
				: AdminInfo.LEVEL_COUNTY;
		info.subCount = children(a[0]).size();
		return true;
	}

	static String[] at(List<String[]> list, int index) {
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	static int indexOfLetter(List<String[]> list, char key) {
		for (int i = 0; i < list.size(); i++) {
			if (Character.toUpperCase(list.get(i)[2].charAt(0)) == Character.toUpperCase(key)) {
				return i;
			}
		}
		return -1;
	}

	@Implementation
	protected boolean NS_AD_Init(String fileName) {
		List<String[]> rows = readLines(fileName, 3);
		areas.clear();
		if (rows == null) {
			return false;
		}
		areas.addAll(rows);
		return true;
	}

	@Implementation
	protected boolean NS_AD_IsMunicipalities(String adcode) {
		return adcode.matches("(11|12|31|50).*");
	}

	@Implementation
	protected boolean NS_AD_GetADNameByCode(String adcode, StringValue province, StringValue city, StringValue county) {
		String[] a = area(adcode);
		if (a == null) {
			return false;
		}
		String[] p = area(adcode.substring(0, 2) + "0000"), c = area(adcode.substring(0, 4) + "00");
		province.value = p == null ? null : p[1];
		city.value = c == null || isProvince(adcode) ? null : c[1];
		county.value = isProvince(adcode) || isCity(adcode) ? null : a[1];
		return true;
	}

	@Implementation
	protected int NS_AD_GetProvinceCount() {
		return children(null).size();
	}

	@Implementation
	protected boolean NS_AD_GetProvince(int index, AdminInfo pAdminInfo) {
		return fill(at(children(null), index), pAdminInfo);
	}

	@Implementation
	protected boolean NS_AD_GetCity(String procode, int index, AdminInfo pAdminInfo) {
		return fill(at(children(procode), index), pAdminInfo);
	}

	@Implementation
	protected boolean NS_AD_GetCounty(String citycode, int index, AdminInfo pAdminInfo) {
		return fill(at(children(citycode), index), pAdminInfo);
	}

	@Implementation
	protected boolean NS_AD_GetADInfoByCode(String sADCode, AdminInfo pAdminInfo) {
		return fill(area(sADCode), pAdminInfo);
	}

	@Implementation
	protected int NS_AD_GetIndexByFirstLetter(String provincename, char key, int isNext) {
		return indexOfLetter(children(provincename), key);
	}

	@Implementation
	protected int NS_AD_GetProvIndexByFirstLetter(char key) {
		return indexOfLetter(children(null), key);
	}

	// =========================================================== TM: nested <type code name icon>

	@Implementation
	protected boolean NS_TM_Init(String fileName) {
		try {
			types = new SAXReader().read(new File(fileName)).getRootElement();
			return true;
		} catch (Exception e) {
			types = null;
			return false;
		}
	}

	static Element find(Element parent, String code) {
		for (Element e : parent.elements("type")) {
			Element found = code.equals(e.attributeValue("code")) ? e : find(e, code);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static boolean fill(Element e, int level, TypeInfo info) {
		if (e == null) {
			return false;
		}
		info.type = level;
		info.code = e.attributeValue("code");
		info.name = e.attributeValue("name");
		info.icon = Integer.parseInt(e.attributeValue("icon", "-1"));
		int sub = e.elements("type").size();
		info.subCount = sub == 0 ? -1 : sub;
		return true;
	}

	static Element child(Element parent, int index) {
		return parent == null || index < 0 || index >= parent.elements("type").size() ? null
				: parent.elements("type").get(index);
	}

	@Implementation
	protected int NS_TM_GetOTypeCount() {
		return types.elements("type").size();
	}

	@Implementation
	protected boolean NS_TM_GetOType(int index, TypeInfo otype) {
		return fill(child(types, index), TypeInfo.TM_TYPE_OTYPE, otype);
	}

	@Implementation
	protected boolean NS_TM_GetSType(String oCode, int index, TypeInfo otype) {
		return fill(child(find(types, oCode), index), TypeInfo.TM_TYPE_STYPE, otype);
	}

	@Implementation
	protected boolean NS_TM_GetAType(String oCode, int index, TypeInfo otype) {
		return fill(child(find(types, oCode), index), TypeInfo.TM_TYPE_ATYPE, otype);
	}

	@Implementation
	protected boolean NS_TM_GetTypeInfoByCode(String sOCode, TypeInfo otype) {
		Element e = find(types, sOCode);
		int depth = -1;
		for (Element p = e; p != null && p.getName().equals("type"); p = p.getParent()) {
			depth++;
		}
		return fill(e, depth, otype);
	}

	// =========================================================== SEARCH
	// poi.txt: name,first letters,lon,lat,type code,area code,address,phone

	@Implementation
	protected boolean NS_SEARCH_Init(String fileName) {
		List<String[]> rows = readLines(fileName + "/poi.txt", 8);
		pois.clear();
		if (rows == null) {
			return false;
		}
		pois.addAll(rows);
		return true;
	}

	static boolean passesFilters(String[] poi, String[] types, String adcode) {
		boolean typeOk = types == null || types.length == 0 || java.util.Arrays.asList(types).contains(poi[4]);
		String area = adcode == null ? "" : adcode.replaceAll("(00)+$", "");
		return typeOk && poi[5].startsWith(area);
	}

	static String typed(StringBuilder input, String added, IntValue cursor) {
		if (added == null && input.length() > 0) {
			input.setLength(input.length() - 1);
		} else if (added != null) {
			input.append(added);
		}
		cursor.value = input.length();
		return input.toString();
	}

	List<String[]> search(String[] types, String adcode, Predicate<String[]> match) {
		List<String[]> found = new ArrayList<>();
		for (String[] poi : pois) {
			if (passesFilters(poi, types, adcode) && match.test(poi)) {
				found.add(poi);
			}
		}
		return found;
	}

	static boolean fill(String[] poi, SearchResultInfo info) {
		if (poi == null) {
			return false;
		}
		info.name = poi[0];
		info.lon = Float.parseFloat(poi[2]);
		info.lat = Float.parseFloat(poi[3]);
		info.typeCode = poi[4];
		info.adCode = poi[5];
		info.addr = poi[6];
		info.telephone = poi[7];
		return true;
	}

	@Implementation
	protected boolean NS_SEARCH_ResetFirstLetterEngine(String[] oCodes, String adcode, int resultCount, int mapsetmodel) {
		letterTypes = oCodes;
		letterArea = adcode;
		letters.setLength(0);
		return true;
	}

	@Implementation
	protected String NS_SEARCH_InputFirstLetter(char firstletter, IntValue outCursor) {
		return typed(letters, String.valueOf(firstletter), outCursor);
	}

	@Implementation
	protected String NS_SEARCH_InputFirstLetters(String str, IntValue outCursor) {
		return typed(letters, str, outCursor);
	}

	@Implementation
	protected String NS_SEARCH_FirstLetterSearchBackSpace(IntValue outCursor) {
		return typed(letters, null, outCursor);
	}

	@Implementation
	protected int NS_SEARCH_StartFirstLetterSearch() {
		String input = letters.toString().toUpperCase();
		letterResults = search(letterTypes, letterArea, poi -> poi[1].toUpperCase().startsWith(input));
		return letterResults.size();
	}

	@Implementation
	protected boolean NS_SEARCH_GetFirstLetterRecordByIndex(int index, SearchResultInfo info) {
		return fill(at(letterResults, index), info);
	}

	@Implementation
	protected boolean NS_SEARCH_ResetNameSearchEngine(String[] oCodes, String adcode, int mapsetmodel) {
		nameTypes = oCodes;
		nameArea = adcode;
		name.setLength(0);
		return true;
	}

	@Implementation
	protected String NS_SEARCH_InputName(String str, IntValue outCursor) {
		return typed(name, str, outCursor);
	}

	@Implementation
	protected String NS_SEARCH_NameSearchBackSpace(IntValue outCursor) {
		return typed(name, null, outCursor);
	}

	@Implementation
	protected int NS_SEARCH_StartNameSearch() {
		String input = name.toString();
		nameResults = search(nameTypes, nameArea, poi -> poi[0].contains(input));
		return nameResults.size();
	}

	@Implementation
	protected boolean NS_SEARCH_GetNameRecordByIndex(int index, SearchResultInfo info) {
		return fill(at(nameResults, index), info);
	}

	double aroundDistance(String[] poi) {
		double best = Double.MAX_VALUE;
		for (NSLonLat p : aroundFrom) {
			best = Math.min(best, metres(p.x, p.y, Double.parseDouble(poi[2]), Double.parseDouble(poi[3])));
		}
		return best;
	}

	@Implementation
	protected int NS_SEARCH_StartLineAroundSearch(String[] oCodes, int centercount, NSLonLat[] pPoints, String adcode,
			boolean recommendFlag) {
		aroundFrom = pPoints;
		aroundResults = search(oCodes, adcode, poi -> true);
		aroundResults.sort((a, b) -> Double.compare(aroundDistance(a), aroundDistance(b)));
		aroundResults = new ArrayList<>(aroundResults.subList(0, Math.min(centercount, aroundResults.size())));
		return aroundResults.size();
	}

	@Implementation
	protected int NS_SEARCH_StartAroundSearch(String[] oCodes, int centercount, NSLonLat pPoint, String adcode,
			boolean recommendFlag) {
		return NS_SEARCH_StartLineAroundSearch(oCodes, centercount, new NSLonLat[] {pPoint}, adcode, recommendFlag);
	}

	@Implementation
	protected boolean NS_SEARCH_GetAroundRecordByIndex(int index, GetIconPoint getpoi) {
		String[] poi = at(aroundResults, index);
		SearchResultInfo info = new SearchResultInfo();
		if (!fill(poi, info)) {
			return false;
		}
		getpoi.name = info.name;
		getpoi.addr = info.addr;
		getpoi.typeCode = info.typeCode;
		getpoi.telephone = info.telephone;
		getpoi.lon = info.lon;
		getpoi.lat = info.lat;
		getpoi.distance = (int) Math.round(aroundDistance(poi));
		return true;
	}

	// =========================================================== ROUTE

	@Implementation
	protected boolean NS_ROUTE_Init(RouteOptions options, GPSExOptions exoptions) {
		routeOptions = options;
		gpsOptions = exoptions;
		return true;
	}

	@Implementation
	protected void NS_ROUTE_SetCallBack(RouteListener callback) {
		routeListener = callback;
	}

	/** A route needs a start and an end: 1, else 3 (a parameter error). */
	int calculate(NSLonLat[] points) {
		if (points == null || points.length < 2 || points[0] == null || points[points.length - 1] == null) {
			return Const.RETURN_VAL_PARAM_ERR;
		}
		List<NSLonLat> kept = new ArrayList<>();
		for (NSLonLat p : points) {
			if (p != null) {
				kept.add(new NSLonLat(p.x, p.y));
			}
		}
		route = kept.toArray(new NSLonLat[0]);
		return Const.RETURN_VAL_SUCESS;
	}

	@Implementation
	protected int NS_ROUTE_RouteCalculation(float fVehicleHeightOrWeight, NSLonLat[] pPoints, int[] avoidTollType,
			AvoidLine[] bavoidObjs) {
		strategies = avoidTollType;
		avoids = bavoidObjs;
		return calculate(pPoints);
	}

	@Implementation
	protected int NS_ROUTE_HttpRouteCalculation(NSLonLat[] pPoints, int nCount, NSRect[] pExtent) {
		avoidRects = pExtent;
		return calculate(pPoints);
	}

	@Implementation
	protected boolean NS_ROUTE_IsRouteValid() {
		return route != null;
	}

	@Implementation
	protected boolean NS_ROUTE_GetRouteExtent(NSRect extent) {
		if (route == null) {
			return false;
		}
		extent.left = extent.right = route[0].x;
		extent.top = extent.bottom = route[0].y;
		for (NSLonLat p : route) {
			extent.left = Math.min(extent.left, p.x);
			extent.right = Math.max(extent.right, p.x);
			extent.bottom = Math.min(extent.bottom, p.y);
			extent.top = Math.max(extent.top, p.y);
		}
		return true;
	}

	@Implementation
	protected int NS_ROUTE_GetSegmentCount() {
		return route == null ? 0 : route.length - 1;
	}

	@Implementation
	protected boolean NS_ROUTE_GetSegmentInfo(int segID, RouteSegInfo info) {
		if (segID < 0 || segID >= NS_ROUTE_GetSegmentCount()) {
			return false;
		}
		info.startPoint = new NSLonLat(route[segID].x, route[segID].y);
		info.endPoint = new NSLonLat(route[segID + 1].x, route[segID + 1].y);
		info.distance = (int) Math.round(metres(info.startPoint, info.endPoint));
		return true;
	}

	@Implementation
	protected boolean NS_ROUTE_ClearRoute() {
		route = null;
		simState = Const.SIM_NAVI_MODE_STOP;
		gpsNavi = false;
		return true;
	}

	@Implementation
	protected boolean NS_ROUTE_GetDistanceAndTime(IntValue nDistance, IntValue nTime) {
		double total = 0;
		for (int i = 0; route != null && i + 1 < route.length; i++) {
			total += metres(route[i], route[i + 1]);
		}
		nDistance.value = (int) Math.round(total);
		nTime.value = simSpeed <= 0 ? 0 : (int) Math.round(total / (simSpeed / 3.6));
		return route != null;
	}

	@Implementation
	protected boolean NS_ROUTE_StartSimNavi() {
		if (route == null) {
			return false;
		}
		simState = Const.SIM_NAVI_MODE_PROCESSING;
		return true;
	}

	@Implementation
	protected boolean NS_ROUTE_PauseOrResumeSimNavi(boolean bPause) {
		if (simState == Const.SIM_NAVI_MODE_STOP) {
			return false;
		}
		simState = bPause ? Const.SIM_NAVI_MODE_PAUSED : Const.SIM_NAVI_MODE_PROCESSING;
		return true;
	}

	@Implementation
	protected void NS_ROUTE_StopSimNavi() {
		simState = Const.SIM_NAVI_MODE_STOP;
	}

	@Implementation
	protected void NS_ROUTE_SetSimNaviSpeed(int iSpeed) {
		simSpeed = iSpeed;
	}

	@Implementation
	protected int NS_ROUTE_GetSimNaviSpeed() {
		return simSpeed;
	}

	@Implementation
	protected boolean NS_ROUTE_StartGPSNavi() {
		gpsNavi = route != null;
		return gpsNavi;
	}

	@Implementation
	protected void NS_ROUTE_StopGPSNavi() {
		gpsNavi = false;
	}

	@Implementation
	protected boolean NS_ROUTE_GetSpeedOptions(RouteSpeedOptions speedOption) {
		return copy(speedOptions, speedOption);
	}

	@Implementation
	protected boolean NS_ROUTE_SetSpeedOptions(RouteSpeedOptions speedOption) {
		speedOptions = duplicate(speedOption);
		return true;
	}

	@Implementation
	protected boolean NS_ROUTE_GetPlayOptions(RoutePlayOptions playOption) {
		return copy(playOptions, playOption);
	}

	@Implementation
	protected boolean NS_ROUTE_SetPlayOptions(RoutePlayOptions playOption) {
		playOptions = duplicate(playOption);
		return true;
	}

	@Implementation
	protected void NS_ROUTE_SetRouteMatchOption(boolean bEnableAutoMatch) {
		routeMatch = bEnableAutoMatch;
	}

	@Implementation
	protected boolean NS_ROUTE_IsEnableRouteMatch() {
		return routeMatch;
	}

	/** The point is put on the nearest leg; the deviation is its distance in metres. */
	@Implementation
	protected boolean NS_ROUTE_MatchProc(NSLonLat ptGPS, float ptHeading, NSLonLat ptSrc, NSLonLat ptDest,
			FloatValue pDeviation) {
		int leg = nearestLeg(ptGPS, Double.MAX_VALUE);
		if (leg < 0) {
			return false;
		}
		NSLonLat on = foot(ptGPS, route[leg], route[leg + 1], true);
		ptDest.x = on.x;
		ptDest.y = on.y;
		pDeviation.value = (float) metres(ptGPS, on);
		return true;
	}

	/** The route leg within iZoomLevel metres (the radius that RouteAPI hands on) of the point. */
	@Implementation
	protected boolean NS_ROUTE_GetNearRoute(NSLonLat ptPoint, int iZoomLevel, SearchLineInfo line) {
		int leg = nearestLeg(ptPoint, iZoomLevel);
		if (leg < 0) {
			return false;
		}
		NSLonLat a = route[leg], b = route[leg + 1];
		line.id = leg + 1;
		line.label = String.valueOf(leg + 1);
		line.lons = new float[] {a.x, b.x};
		line.lats = new float[] {a.y, b.y};
		line.bounds = new NSRect(Math.min(a.x, b.x), Math.max(a.x, b.x), Math.max(a.y, b.y), Math.min(a.y, b.y));
		return true;
	}

	@Implementation
	protected boolean NS_ROUTE_AddUserEyeData(UserEventPot userpot) {
		return routeUserEyes.add(userpot);
	}

	@Implementation
	protected boolean NS_ROUTE_DelUserEyeData(long id, float ax, float ay) {
		return routeUserEyes.removeIf(u -> u.id == id);
	}

	@Implementation
	protected void NS_ROUTE_SelectRoute(int index) {
		selectedRoute = index;
	}

	@Implementation
	protected int NS_ROUTE_GetRouteCount() {
		return route == null ? 0 : 1;
	}

	// =========================================================== GPS

	@Implementation
	protected boolean NS_GPS_GetCurPosition(GpsInfo info) {
		return copy(real.GetGpsInfo(), info);
	}

	@Implementation
	protected int NS_GPS_GetGPSStatus() {
		return gpsStatus;
	}

	@Implementation
	protected void NS_GPS_SetGPSStatus(int status) {
		gpsStatus = status;
	}

	@Implementation
	protected boolean NS_GPS_GetSystemTime(SystemTime ptTime) {
		Calendar now = Calendar.getInstance();
		ptTime.year = now.get(Calendar.YEAR);
		ptTime.month = now.get(Calendar.MONTH) + 1;
		ptTime.day = now.get(Calendar.DAY_OF_MONTH);
		ptTime.hour = now.get(Calendar.HOUR_OF_DAY);
		ptTime.minute = now.get(Calendar.MINUTE);
		ptTime.second = now.get(Calendar.SECOND);
		return true;
	}

	@Implementation
	protected boolean NS_GPS_IsDayTime(float dwLon, float dwLat, SystemTime ptTime) {
		return ptTime.hour >= 6 && ptTime.hour < 18;
	}

	@Implementation
	protected void NS_GPS_AddGPSInfo(GpsInfo gpsInfo) {
		addedGpsInfo = duplicate(gpsInfo);
	}

	// =========================================================== TTS

	@Implementation
	protected boolean NS_TTS_Init(TTSOptions options) {
		ttsOptions = options;
		mute = options.volumnMute;
		real.SetSoundValue(options.volumnValue);
		return true;
	}

	/** Speech is silent 16-bit PCM at 16 kHz, a tenth of a second a character, played through Java. */
	@Implementation
	protected void NS_TTS_AddPlayContent(String pContent, int length) {
		if (!mute) {
			try {
				real.PlaySound(new byte[pContent.length() * 3200], 0, pContent.length() * 3200);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Implementation
	protected void NS_TTS_SetVolumn(int iVolume) {
		real.SetSoundValue(iVolume);
	}

	@Implementation
	protected int NS_TTS_GetVolumn() {
		return real.GetSoundValue();
	}

	@Implementation
	protected void NS_TTS_SetMuteVolumn(boolean mute) {
		this.mute = mute;
	}

	@Implementation
	protected boolean NS_TTS_IsMuteVolumn() {
		return mute;
	}

	@Implementation
	protected void NS_TTS_PlayTTSVoice(long voiceID) {
		if (voices.containsKey(voiceID)) {
			real.PlaySoundFile(voices.get(voiceID));
		}
	}

	@Implementation
	protected void NS_TTS_RegTTSVoice(long voiceID, String mp3FileName) {
		voices.put(voiceID, mp3FileName);
	}

	@Implementation
	protected void NS_TTS_SetPlayRole(int sTTSPlayRole) {
		role = sTTSPlayRole;
	}

	@Implementation
	protected int NS_TTS_GetPlayRole() {
		return role;
	}

	// =========================================================== UT

	/** A licence check: the stand-in always refuses. */
	@Implementation
	protected int NS_UT_VerifyUserKey() {
		return Const.RETURN_VAL_FAIL;
	}

	@Implementation
	protected float NS_UT_CalculateDis(float longitude1, float latitude1, float longitude2, float latitude2) {
		return (float) metres(longitude1, latitude1, longitude2, latitude2);
	}

	@Implementation
	protected void NS_UT_GetVersionInfo(VersionInfo pVerInfo) {
		pVerInfo.engineVerson = "host stand-in of libSydedexNavi";
		pVerInfo.verifyNumber = real.GetDeviceID();
	}

	@Implementation
	protected void NS_UT_Point2LineVertical(NSLonLat ptPoint, NSLonLat ptLinePt1, NSLonLat ptLinePt2, NSLonLat ptResult) {
		NSLonLat f = foot(ptPoint, ptLinePt1, ptLinePt2, false);
		ptResult.x = f.x;
		ptResult.y = f.y;
	}

	// =========================================================== FAVORITE, UE (Const.RETURN_VAL_*)

	/** Whether a store's database file can be opened: a path given, its folder there or made. */
	static boolean opens(String path) {
		File folder = path == null || path.isEmpty() ? null : new File(path).getAbsoluteFile().getParentFile();
		return folder != null && (folder.isDirectory() || folder.mkdirs());
	}

	static int status(boolean ok) {
		return ok ? Const.RETURN_VAL_SUCESS : Const.RETURN_VAL_NO_SPECIFY_REC;
	}

	@Implementation
	protected int NS_FAVORITE_Init(String fileName) {
		return opens(fileName) ? Const.RETURN_VAL_SUCESS : Const.RETURN_VAL_FAIL;
	}

	@Implementation
	protected int NS_FAVORITE_AddFavorite(FavoriteInfo pFavorite) {
		if (pFavorite == null) {
			return Const.RETURN_VAL_PARAM_ERR;
		}
		favorites.add(pFavorite);
		return Const.RETURN_VAL_SUCESS;
	}

	@Implementation
	protected int NS_FAVORITE_GetFavoriteCount(int favType) {
		return (int) favorites.items.values().stream().filter(f -> ((FavoriteInfo) f).type == favType).count();
	}

	@Implementation
	protected int NS_FAVORITE_GetPageFavorites(PageOptions pageOption, int nIndex, FavoritePageResults pResults) {
		favorites.page(pageOption, pResults);
		return Const.RETURN_VAL_SUCESS;
	}

	@Implementation
	protected int NS_FAVORITE_GetFavorite(int id, FavoriteInfo pFavorite) {
		return status(favorites.get(id, pFavorite));
	}

	@Implementation
	protected int NS_FAVORITE_DelFavorite(int id) {
		return status(favorites.delete(id));
	}

	@Implementation
	protected int NS_FAVORITE_DelAllFavorites(int favType) {
		favorites.items.values().removeIf(f -> ((FavoriteInfo) f).type == favType);
		return Const.RETURN_VAL_SUCESS;
	}

	@Implementation
	protected int NS_FAVORITE_UpdateFavorite(FavoriteInfo pFavorite) {
		return status(favorites.update(pFavorite));
	}

	@Implementation
	protected int NS_UE_Init(String fileName) {
		return opens(fileName) ? Const.RETURN_VAL_SUCESS : Const.RETURN_VAL_FAIL;
	}

	@Implementation
	protected int NS_UE_AddUserEye(UserEventPot pUserEye) {
		if (pUserEye == null) {
			return Const.RETURN_VAL_PARAM_ERR;
		}
		userEyes.add(pUserEye);
		return Const.RETURN_VAL_SUCESS;
	}

	@Implementation
	protected int NS_UE_GetUserEyeCount() {
		return userEyes.items.size();
	}

	@Implementation
	protected int NS_UE_GetPageUserEyes(PageOptions pageOption, UserEventPotPageResults pUserEyes) {
		userEyes.page(pageOption, pUserEyes);
		return Const.RETURN_VAL_SUCESS;
	}

	@Implementation
	protected int NS_UE_GetUserEye(int id, UserEventPot pUserEye) {
		return status(userEyes.get(id, pUserEye));
	}

	@Implementation
	protected int NS_UE_DelUserEye(int id) {
		return status(userEyes.delete(id));
	}

	@Implementation
	protected int NS_UE_DelAllUserEyes() {
		userEyes.items.clear();
		return Const.RETURN_VAL_SUCESS;
	}

	@Implementation
	protected int NS_UE_UpdateUserEye(UserEventPot pUserEye) {
		return status(userEyes.update(pUserEye));
	}

	// =========================================================== TRACE, TRAVEL (0 is success)

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static int code(boolean ok) {
		return ok ? 0 : -1;
	}

	@Implementation
	protected int NS_TRACE_Init(String dbPath) {
		return code(opens(dbPath));
	}

	@Implementation
	protected boolean NS_TRACE_SetCallBack(TraceListener callBack) {
		traceListener = callBack;
		return true;
	}

	@Implementation
	protected void NS_TRACE_StartTraceRecord(String sTitle, String sIntro, int nRecordGPSCount, boolean bExtents) {
		TraceInfo trace = new TraceInfo();
		trace.name = sTitle;
		trace.startTime = now();
		recordingTrace = (int) traces.add(trace);
	}

	@Implementation
	protected void NS_TRACE_StopTraceRecord() {
		TraceInfo trace = (TraceInfo) traces.items.get((long) recordingTrace);
		if (trace != null) {
			trace.endTime = now();
		}
		recordingTrace = 0;
	}

	@Implementation
	protected boolean NS_TRACE_ReStartTraceRecord(int nKeyID, boolean bExtents) {
		if (!traces.items.containsKey((long) nKeyID)) {
			return false;
		}
		recordingTrace = nKeyID;
		return true;
	}

	@Implementation
	protected boolean NS_TRACE_StartTracePlay(int nKeyID, int nPlayType) {
		if (!traces.items.containsKey((long) nKeyID)) {
			return false;
		}
		playingTrace = nKeyID;
		tracePaused = false;
		return true;
	}

	@Implementation
	protected boolean NS_TRACE_SetTracePlaySpeed(int nSpeed) {
		traceSpeed = nSpeed;
		return playingTrace != 0;
	}

	@Implementation
	protected void NS_TRACE_StopTracePlay() {
		playingTrace = 0;
	}

	@Implementation
	protected void NS_TRACE_PauseOrResumeTracePlay(boolean bPause) {
		tracePaused = bPause;
	}

	@Implementation
	protected boolean NS_TRACE_GetTraceInfo(int id, TraceInfo pTraceInfo) {
		return traces.get(id, pTraceInfo);
	}

	@Implementation
	protected boolean NS_TRACE_DelTrace(int id) {
		return traces.delete(id);
	}

	@Implementation
	protected int NS_TRACE_GetPageTrace(PageOptions pageOption, TraceInfoPageResults pResults) {
		traces.page(pageOption, pResults);
		return 0;
	}

	@Implementation
	protected int NS_TRAVEL_Init(String dbPath) {
		return code(opens(dbPath));
	}

	@Implementation
	protected int NS_TRAVEL_DelAllTravel() {
		travels.items.clear();
		return 0;
	}

	@Implementation
	protected int NS_TRAVEL_DelTravel(int travelID) {
		return code(travels.delete(travelID));
	}

	@Implementation
	protected int NS_TRAVEL_GetPageTravels(PageOptions pageOption, TravelPageResults pTravels) {
		travels.page(pageOption, pTravels);
		return 0;
	}

	@Implementation
	protected int NS_TRAVEL_GetTravelCount(IntValue iValue) {
		iValue.value = travels.items.size();
		return 0;
	}

	@Implementation
	protected int NS_TRAVEL_GetTravel(int travelID, TravelItem pItem) {
		return code(travels.get(travelID, pItem));
	}

	@Implementation
	protected int NS_TRAVEL_AddTravel(TravelItem pItem) {
		travels.add(pItem);
		return 0;
	}

	@Implementation
	protected int NS_TRAVEL_GetLastStartPoint(NSLonLat ptPoint) {
		TravelItem last = null;
		for (Object t : travels.items.values()) {
			last = (TravelItem) t;
		}
		return code(last != null && copy(last.beginPoint, ptPoint));
	}

	// =========================================================== TMC

	@Implementation
	protected void NS_TMC_StartUpdate() {
		tmcRunning = true;
		tmcLastStart = now();
	}

	@Implementation
	protected void NS_TMC_StopUpdate() {
		tmcRunning = false;
	}

	@Implementation
	protected void NS_TMC_SetUpdateTime(int value) {
		tmcInterval = value;
	}

	@Implementation
	protected int NS_TMC_GetUpdateTime() {
		return tmcInterval;
	}

	@Implementation
	protected String NS_TMC_GetCurUpdateTime() {
		return tmcLastStart;
	}

	@Implementation
	protected int NS_TMC_IsNewDataAvalable() {
		return 0;
	}
}
