/*
 * Robolectric tests that lay out a MapView at 1078 by 800 in an activity and drive it, together
 * with MapAPI and RouteAPI, through the shadow engine. They check frames, drags, taps, pinch zoom,
 * tips, vehicle overlays, map controls and overlay queries. Map status codes reach statuses
 * through a MapAPI listener, and taps reach touches through a MapTouchListener; both are attached
 * in layOut before the view is shown. Expected screen positions follow the shadow engine's
 * projection: pixels per degree is 2 to the power of the map level, measured from the hot point,
 * which defaults to the screen centre.
 */
package com.sydedex.naviapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydedex.naviapi.listener.MapTouchListener;
import com.sydedex.naviapi.type.Const;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.type.NSPoint;
import com.sydedex.naviapi.type.NSRect;
import com.sydedex.naviapi.type.Overlay;
import com.sydedex.naviapi.type.OverlayEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The map view laid out on an activity, after the engine's start-up. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
	final MapAPI map = MapAPI.getInstance();
	/**
	 * Status codes from the MapAPI listener in arrival order; tests look for 5 after display, 2
	 * after a drag, 3 after goBackCar, and so on.
	 */
	final List<Integer> statuses = new ArrayList<>();
	/**
	 * Each tap as "click x,y" and each long press as "long x,y", with a suffix when the callback
	 * ran off the main looper, so a test can tell which thread it ran on.
	 */
	final List<String> touches = new ArrayList<>();
	MapView mapView;
	MapSurfaceView surface;

	@Before
	public void layOut() {
		TestEngine.start();
		map.addMapListenter(statuses::add);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mapView = new MapView(activity);
		mapView.setMapTouchListener(new MapTouchListener() {
			public void onClickTouch(int x, int y) {
				touches.add("click " + x + "," + y);
			}

			public void onLongTouch(int x, int y) {
				touches.add("long " + x + "," + y + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the UI thread"));
			}
		});
		// The view is laid out 1078 pixels wide, while
		// displaySizesTheFrameAndDrawsTheEnginesRender expects a screen and frame width of 1080.
		activity.setContentView(mapView, new ViewGroup.LayoutParams(1078, 800));
		shadowOf(Looper.getMainLooper()).idle();
		// The MapSurfaceView is expected as the MapView's first child, and tips are added after
		// it.
		surface = (MapSurfaceView) mapView.getChildAt(0);
	}

	/**
	 * Draws the surface into a new 1078 by 800 ARGB bitmap and returns it; later tests call it to
	 * run the per-frame update before checking the vehicle overlays 20001 to 20003.
	 */
	Bitmap frame() {
		Bitmap shot = Bitmap.createBitmap(1078, 800, Bitmap.Config.ARGB_8888);
		surface.draw(new Canvas(shot));
		return shot;
	}

	/**
	 * Dispatches one MotionEvent with a pointer for each x,y pair, with ids from 0 and both down
	 * time and event time set to now.
	 */
	void touch(int action, int... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * A two-finger gesture from (500,400): the second finger goes down fromDistance pixels to the
	 * right and moves to toDistance, so the spread changes by toDistance/fromDistance, and 100 to
	 * 200 doubles it.
	 */
	void pinch(int fromDistance, int toDistance) {
		touch(MotionEvent.ACTION_DOWN, 500, 400);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500, 400, 500 + fromDistance, 400);
		touch(MotionEvent.ACTION_MOVE, 500, 400, 500 + toDistance, 400);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500, 400, 500 + toDistance, 400);
		touch(MotionEvent.ACTION_UP, 500, 400);
	}

	/**
	 * Reads overlay id from layer 100, where these tests find the vehicle overlays, or returns
	 * null when that layer has no such id.
	 */
	Overlay overlay(long id) {
		Overlay o = new Overlay();
		return map.getOverlay(100, id, o) ? o : null;
	}

	/** A point north of p by the given metres. */
	static NSLonLat north(NSLonLat p, double metres) {
		// One degree of latitude is taken as 111195 metres, which matches the 6371 km radius in
		// the shadow engine's metres(); 2000 m north therefore adds about 0.018 degrees, and the
		// longitude is kept.
		return new NSLonLat(p.x, (float) (p.y + metres / 111195.0));
	}

	@Test
	public void displaySizesTheFrameAndDrawsTheEnginesRender() {
		// Status 5 is expected once the view has been laid out and displayed.
		assertTrue(statuses.contains(5));
		assertEquals(1080, map.getScreenSize().width);
		assertEquals(800, map.getScreenSize().height);
		assertEquals(1080, surface.frameBitmap.getWidth());

		// The shadow renders one solid day or night colour, so a single pixel is enough to compare
		// the drawn frame with the render buffer and day with night.
		int day = frame().getPixel(10, 100);
		assertEquals(surface.frameBitmap.getPixel(10, 100), day);
		map.setDayOrNightMode(Const.MAP_STYLE_NIGHT);
		int night = frame().getPixel(10, 100);
		assertEquals(surface.frameBitmap.getPixel(10, 100), night);
		assertNotEquals(day, night);

		map.setDayOrNightMode(Const.MAP_STYLE_DAY);
		// In 3D view, the top rows are expected to show the day sky bitmap, while the map pixel at
		// y=100 keeps the day colour.
		map.setMapView(Const.MAP_VIEWSTATE_3D);
		Bitmap shot = frame();
		assertEquals(surface.daySkyBitmap.getPixel(10, 5), shot.getPixel(10, 5));
		assertEquals(day, shot.getPixel(10, 100));

		// drawMap copies into a caller's 1080 by 800 RGB_565 bitmap; the second call, after
		// switching to night, must repaint it with the night pixel.
		Bitmap copy = Bitmap.createBitmap(1080, 800, Bitmap.Config.RGB_565);
		mapView.drawMap(copy);
		map.setDayOrNightMode(Const.MAP_STYLE_NIGHT);
		mapView.drawMap(copy);
		assertEquals(night, copy.getPixel(10, 100));

		// After destoryMap, initMap(600, 400) is expected to resize both the engine screen and the
		// frame bitmap.
		mapView.destoryMap();
		mapView.initMap(600, 400);
		assertEquals(600, map.getScreenSize().width);
		assertEquals(600, surface.frameBitmap.getWidth());

		// With the night sky bitmap removed, a new layout at 640 by 480 is still expected to reach
		// the engine as the screen width.
		surface.nightSkyBitmap = null;
		mapView.layout(0, 0, 640, 480);
		assertEquals(640, map.getScreenSize().width);
	}

	@Test
	public void aMapViewFromALayoutBelowAHeaderFillsItsOwnBox() {
		// A MapView built from an empty attribute set sits 120 pixels down a vertical
		// LinearLayout; its surface must use coordinates relative to the MapView, top 0 and bottom
		// 360, and not the column's 120 to 480.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(new View(activity), new LinearLayout.LayoutParams(640, 120));
		MapView below = new MapView(activity, Robolectric.buildAttributeSet().build());
		column.addView(below, new LinearLayout.LayoutParams(640, 360));
		activity.setContentView(column);
		shadowOf(Looper.getMainLooper()).idle();
		View child = below.getChildAt(0);
		assertTrue(child instanceof MapSurfaceView);
		assertEquals(120, below.getTop());
		assertEquals(0, child.getTop());
		assertEquals(360, child.getBottom());
		assertEquals(640, child.getRight());
	}

	@Test
	public void dragPansAndTapsAndPressesAreReported() throws Exception {
		// A drag from (500,400) to (600,450) moves the pointer right and down; the shadow moves
		// the centre against the pointer, so longitude falls, latitude rises, status 2 is
		// reported, and no tap is recorded.
		NSLonLat before = map.getMapCenter();
		touch(MotionEvent.ACTION_DOWN, 500, 400);
		touch(MotionEvent.ACTION_MOVE, 560, 430);
		touch(MotionEvent.ACTION_UP, 600, 450);
		assertTrue(statuses.contains(2));
		assertTrue(map.getMapCenter().x < before.x);
		assertTrue(map.getMapCenter().y > before.y);
		assertTrue(touches.isEmpty());

		// Down and up at the same spot with no wait is expected to give a click at that point.
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		touch(MotionEvent.ACTION_UP, 300, 300);
		assertEquals("click 300,300", touches.get(0));

		// The test sleeps 1.3 seconds before idling the main looper and expects one long press;
		// the expected string has no suffix, so the callback ran on the main thread.
		touch(MotionEvent.ACTION_DOWN, 200, 220);
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		touch(MotionEvent.ACTION_UP, 200, 220);
		assertEquals("long 200,220", touches.get(1));
		assertEquals(2, touches.size());

		// A 50-pixel move before the hold is expected to cancel the long press, so the same wait
		// adds no touch.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 150, 150);
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		touch(MotionEvent.ACTION_UP, 150, 150);
		assertEquals(2, touches.size());

		// A 3-pixel move followed by ACTION_CANCEL is expected to end dragging and drop any
		// pending long press.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 103, 103);
		touch(MotionEvent.ACTION_CANCEL, 103, 103);
		assertFalse(surface.dragging);
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, touches.size());
	}

	@Test
	public void pinchZoomsToTheSnappedLevelWithinTheThreeDRange() {
		// From level 10 or 12, doubling the spread zooms in one whole level, and shrinking it to
		// 40 percent, 100 to 40, zooms out one.
		map.setMapScale(10);
		pinch(100, 200);
		assertEquals(11, map.getMapScale(), 0);
		map.setMapScale(12);
		pinch(100, 200);
		assertEquals(13, map.getMapScale(), 0);
		map.setMapScale(12);
		pinch(100, 40);
		assertEquals(11, map.getMapScale(), 0);

		// In 3D view the results stay within 14 to 16: a fourfold spread from 15 gives 16, not 17,
		// and halving at 14 leaves 14.
		map.setMapView(Const.MAP_VIEWSTATE_3D);
		map.setMapScale(15);
		pinch(100, 400);
		assertEquals(16, map.getMapScale(), 0);
		map.setMapScale(14);
		pinch(200, 100);
		assertEquals(14, map.getMapScale(), 0);
		// No pinch is expected to count as a tap or a long press.
		assertTrue(touches.isEmpty());
	}

	@Test
	public void tipStaysOnItsPoint() {
		NSLonLat centre = map.getMapCenter();
		NSLonLat point = new NSLonLat(centre.x + 0.0005f, centre.y + 0.0005f);
		View tip = new View(mapView.getContext());
		// A 200 by 80 tip is expected centred on the point's screen x with its bottom edge on the
		// point's y, so left is x-100, right is x+100 and top is y-80.
		mapView.showTip(tip, new TipParams(200, 80, point.x, point.y));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mapView.isHasTip());
		NSPoint at = new NSPoint();
		map.worldCoordToScreenCoord(point, at);
		assertEquals(at.x - 100, tip.getLeft());
		assertEquals(at.y - 80, tip.getTop());
		assertEquals(at.x + 100, tip.getRight());
		assertEquals(at.y, tip.getBottom());

		// After a drag and a drawn frame, the tip is expected to follow the point's new screen
		// position.
		touch(MotionEvent.ACTION_DOWN, 500, 400);
		touch(MotionEvent.ACTION_UP, 450, 300);
		frame();
		map.worldCoordToScreenCoord(point, at);
		assertEquals(at.x - 100, tip.getLeft());
		assertEquals(at.y, tip.getBottom());

		View other = new View(mapView.getContext());
		// Showing the same tip again and then another leaves two children, the surface and one
		// tip, so each new tip replaces the previous one.
		mapView.showTip(tip, new TipParams(200, 80, point.x, point.y));
		mapView.showTip(other, new TipParams(100, 40, point.x, point.y));
		assertEquals(2, mapView.getChildCount());
		mapView.hideTip();
		assertFalse(mapView.isHasTip());
	}

	@Test
	public void goBackCarCentresOnTheVehicle() {
		// Centring 2000 m north of the car and drawing a frame is expected to create overlays
		// 20001 and 20002; goBackCar should remove both, centre the car and report status 3 last.
		NSLonLat car = map.getVehiclePos();
		map.setMapCenter(north(car, 2000));
		frame();
		assertTrue(overlay(20001) != null && overlay(20002) != null);

		mapView.goBackCar();
		assertNull(overlay(20001));
		assertNull(overlay(20002));
		assertTrue(map.isCarInCenter());
		assertEquals(Integer.valueOf(3), statuses.get(statuses.size() - 1));
	}

	@Test
	public void mapControl() {
		// statuses is cleared so that only this test's events are counted.
		statuses.clear();
		// At M_MAPSCALEMAX zooming in fails and zooming out succeeds, and at M_MAPSCALEMIN the
		// reverse holds; exactly four status 1 events are expected across these calls.
		map.setMapScale(MapView.M_MAPSCALEMAX);
		assertFalse(map.canZoomIn());
		assertFalse(map.zoomIn());
		assertTrue(map.zoomOut());
		assertEquals(MapView.M_MAPSCALEMAX - 1, map.getMapScale(), 0);
		map.setMapScale(MapView.M_MAPSCALEMIN);
		assertFalse(map.canZoomOut());
		assertFalse(map.zoomOut());
		assertTrue(map.zoomIn());
		assertEquals(List.of(1, 1, 1, 1), statuses);

		// Setting the same angle twice is expected to report status 4 only once.
		assertTrue(map.setMapAngle(30));
		assertTrue(map.setMapAngle(30));
		assertEquals(30, map.getMapAngle(), 0);
		assertEquals(1, statuses.stream().filter(s -> s == 4).count());

		NSLonLat centre = new NSLonLat(121.49f, 31.24f);
		map.setMapCenter(centre);
		assertEquals(centre.y, map.getMapCenter().y, 0);
		map.setMapView(Const.MAP_VIEWSTATE_VEHICLE);
		assertEquals(Const.MAP_VIEWSTATE_VEHICLE, map.getMapView());
		map.setMapStyle(Const.MAP_STYLE_TYPE2);
		assertEquals(Const.MAP_STYLE_TYPE2, map.getMapStyle());
		map.setMapExtent(new NSRect(121f, 122f, 32f, 31f));
		assertEquals(122f, map.getMapExtent().right, 0);

		// With the hot point at (100,200), the map centre projects to that pixel.
		map.setHotPointPosDisp((short) 100, (short) 200);
		NSPoint hot = new NSPoint();
		map.worldCoordToScreenCoord(centre, hot);
		assertEquals(100, hot.x);
		assertEquals(200, hot.y);
		NSLonLat world = new NSLonLat();
		// A screen point converted to world and back returns to (300,50), so the shadow's two
		// projections invert each other once rounded.
		assertTrue(map.screenCoordToWorldCoord(new NSPoint(300, 50), world));
		map.worldCoordToScreenCoord(world, hot);
		assertEquals(300, hot.x);
		assertEquals(50, hot.y);
	}

	@Test
	public void overlays() {
		Overlay poi = new Overlay();
		poi.id = 1;
		poi.lons = new float[] {116.40f};
		poi.lats = new float[] {39.90f};
		poi.labelName = "flag";
		Overlay line = new Overlay();
		line.id = 2;
		line.type = Const.MAP_OVERLAY_LINE;
		line.lons = new float[] {116.41f, 116.42f};
		line.lats = new float[] {39.91f, 39.92f};
		// Layer 5 keeps insertion order, point id 1 then line id 2, so index 1 is the line.
		assertTrue(map.addOverlay(5, poi));
		assertTrue(map.addOverlay(5, line));
		assertEquals(2, map.getOverlayCount(5));
		Overlay got = new Overlay();
		assertTrue(map.getOverlay(5, 1, got));
		assertEquals("flag", got.labelName);
		assertTrue(map.getOverlayByIndex(5, 1, got));
		assertEquals(2, got.id);
		assertTrue(map.updateOverlays(5, true));

		// The rectangle spans longitude 116.39 to 116.405 and latitude 39.89 to 39.905, which
		// covers only the point; the query fills slots only for matches, so the second slot stays
		// null.
		Overlay[] found = new Overlay[4];
		assertTrue(map.getOverlaysByRect(5, new NSRect(116.39f, 116.405f, 39.905f, 39.89f), 4, found));
		assertEquals(1, found[0].id);
		assertNull(found[1]);
		OverlayEx near = new OverlayEx();
		// 116.4001,39.9001 lies about 14 m from the point, which is inside the 50 m radius.
		assertTrue(map.getOverlayByLonLat(5, 116.4001f, 39.9001f, 50, near));
		assertEquals(1, near.id);
		OverlayEx[] around = new OverlayEx[4];
		// 116.5 is about 8.5 km east of everything in the layer, so nothing falls within 50 m.
		assertFalse(map.getOverlaysByLonLat(5, 116.5f, 39.9f, 50, 4, around));
		// The north-south line at longitude 116.415 passes about 430 m from each point of the line
		// overlay, which is within 1000 m, while the point overlay at 116.40 is about 1.3 km away.
		assertTrue(map.getOverlaysByLine(5, new NSLonLat[] {new NSLonLat(116.415f, 39.9f), new NSLonLat(116.415f, 39.93f)},
				2, 1000, 4, around));
		assertEquals(2, around[0].id);
		// The triangle's bounding box, 116.395 to 116.405 by 39.895 to 39.905, holds only the
		// point overlay.
		assertTrue(map.getOverlaysByRegion(5, new NSLonLat[] {new NSLonLat(116.395f, 39.895f), new NSLonLat(116.405f, 39.895f),
				new NSLonLat(116.40f, 39.905f)}, 3, 4, found));
		assertEquals(1, found[0].id);

		// Appending one point to the two-point line gives three.
		assertTrue(map.addLinePoint(5, 2, 0, new NSLonLat[] {new NSLonLat(116.43f, 39.93f)}, 1));
		map.getOverlay(5, 2, got);
		assertEquals(3, got.lons.length);
		String data = TestEngine.SDCARD + "/SydeDex/Data/POI/poi.txt";
		// Loading is expected to succeed for the poi.txt in the project's SD-card tree and fail
		// for a file that does not exist.
		assertTrue(map.loadPointOverlays(6, 0, data, ""));
		assertFalse(map.loadLineOverlays(6, 0, data + ".missing", "#ff0000", false, 2, false));

		// Deleting id 1 as a line fails because its type is a POI; deleting it as a POI succeeds.
		assertFalse(map.delOverlay(5, 1, Const.MAP_OVERLAY_LINE));
		assertTrue(map.delOverlay(5, 1, Const.MAP_OVERLAY_POI));
		assertEquals(1, map.getOverlayCount(5));
		assertTrue(map.delLayer(5));
		assertEquals(0, map.getOverlayCount(5));
	}

	@Test
	public void vehicleIconDistanceLabelAndRoadHighlight() {
		NSLonLat car = new NSLonLat(116.30f, 39.90f);
		// A fixed GPS state with angle 17 is expected to select gps_vehicle_2 for overlay 20000;
		// the disconnected state selects the nogps icon, with a 2.5D_ prefix in 3D view.
		map.setVehicleGPS(Const.GPS_STATE_CONNECT_FIXED);
		assertTrue(map.setVehiclePosInfo(car, 17));
		assertEquals("gps_vehicle_2", overlay(20000).labelName);
		assertEquals(17, map.getVehicleAngle(), 0);
		assertEquals(car.x, map.getVehiclePos().x, 0);
		map.setVehicleGPS(Const.GPS_STATE_DISCONNECT);
		map.setMapView(Const.MAP_VIEWSTATE_3D);
		map.setVehiclePosInfo(car, 17);
		assertEquals("2.5D_nogps_vehicle_2", overlay(20000).labelName);
		map.setMapView(Const.MAP_VIEWSTATE_NORTH);
		map.setVehiclePosInfo(car, 17);
		assertEquals("nogps_vehicle_2", overlay(20000).labelName);
		// setVehicleShowStatus(true) is expected to hide the vehicle overlay, and it is turned
		// back off for the checks below.
		map.setVehicleShowStatus(true);
		map.setVehiclePosInfo(car, 17);
		assertTrue(overlay(20000).hide);
		map.setVehicleShowStatus(false);

		map.setMapCenter(car);
		assertTrue(map.isCarInCenter());
		// 1534 m north gives a distance label of "  1.5km" on overlay 20001 and 850 m gives "
		// 850m", both with two leading spaces; overlay 20002 starts at the car's latitude.
		map.setMapCenter(north(car, 1534));
		assertFalse(map.isCarInCenter());
		frame();
		assertEquals("  1.5km", overlay(20001).labelText);
		assertEquals(car.y, overlay(20002).lats[0], 0);
		map.setMapCenter(north(car, 850));
		frame();
		assertEquals("  850m", overlay(20001).labelText);

		RouteAPI route = RouteAPI.getInstance();
		// The shadow engine routes straight through the given points, so start and end make one
		// leg, which its near-route lookup labels "1"; the frame is expected to highlight it as
		// overlay 20003 with painter HightLight_line.
		route.deletePassPoint(-1);
		route.deleteAvoidPoint(-1);
		route.setStartPoint(car);
		route.setEndPoint(north(car, 5000));
		route.routeCalculation(0, Const.ROUTE_CAL_MODE_RECOMMEND);
		frame();
		assertEquals("HightLight_line", overlay(20003).painterName);
		assertEquals("1", map.getRoadNameHightLight());
	}
}
