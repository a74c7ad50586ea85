package com.sydedex.naviapi;

import com.sydedex.naviapi.map.DayOrNightControl;
import com.sydedex.naviapi.route.SearchLineInfo;
import com.sydedex.naviapi.type.Const;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.type.Overlay;

/**
 * 
 * 导航车标Overlays显示管理类
 */
class VehicleOverlayManager {
    // 车辆最近道路相关信息
    private SearchLineInfo searchResult = new SearchLineInfo();
    private boolean hidden = false;// 车标和距离标签是否隐藏
    private String label = null;
    
    /**
     * Null until a showVehicle call succeeds; getInstance tries one at a fixed default point.
     */
    private NSLonLat position;
    private float heading;
    private static VehicleOverlayManager instance = null;
    // GPS 信号状态，3 表示已经定位
    private int gpsStatus = Const.GPS_STATE_DISCONNECT;

    /**
     * Creating the singleton also draws the vehicle at a fixed default point with heading 0, so
     * the first call already needs MapAPI usable; synchronized keeps two threads from creating two
     * instances.
     */
    public static synchronized VehicleOverlayManager getInstance() {
        if (instance == null) {
        	instance = new VehicleOverlayManager();
            NSLonLat pos = new NSLonLat();
            pos.x = 116.3976f;
            pos.y = 39.9075f;
            instance.showVehicle(pos, 0);
        }
        
        return instance;
    }

    /**
     * @param pos 经纬度位置
     * @param degree 角度信息
     * @return 车标是否添加成功
     * */
    public boolean showVehicle(NSLonLat pos, float degree) {
        Overlay overlay = new Overlay();
        overlay.id = 20000;
        overlay.type = Const.MAP_OVERLAY_POI;
        overlay.hide = hidden;
        overlay.lons = new float[]{pos.x};
        overlay.lats = new float[]{pos.y};
        overlay.labelText = "";
        overlay.painterName = "";
        overlay.labelName = getVehicleIconName(degree);
        boolean ok = MapAPI.getInstance().addOverlay(100, overlay);
        // A rejected overlay leaves the stored position and heading unchanged, so getPosition and
        // getHeading keep the last accepted values.
        if (ok) {
            position = pos;
            heading = degree;
        }

        if (MapAPI.getInstance().isCarInCenter()) {
            updateNearRoute(pos);
        }

        return ok;
    }

    public NSLonLat getPosition() {
        return position;
    }

    private boolean showLabel(NSLonLat pos, String label) {

        Overlay overlay = new Overlay();
        // Id 20001 is the distance label; hideDistanceLabel deletes it with the point type to match.
        overlay.id = 20001;
        overlay.type = Const.MAP_OVERLAY_POI;
        overlay.hide = hidden;
        overlay.lons = new float[]{pos.x};
        overlay.lats = new float[]{pos.y};
        overlay.labelText = label;
        overlay.painterName = "";
        overlay.labelName = getCenterIconName();
        boolean ok = MapAPI.getInstance().addOverlay(100, overlay);
        return ok;
    }

    private boolean hideDistanceLabel() {
        boolean ok = MapAPI.getInstance().delOverlay(100, 20001, Const.MAP_OVERLAY_POI);
        return ok;
    }
    
    public boolean updateRouteDisplay(NSLonLat vehiclePos, NSLonLat wp) {
        float dis = UtilAPI.getInstance().calculateDis(vehiclePos.x, vehiclePos.y, wp.x, wp.y);
        // Zero distance means the target is the vehicle itself: the label is dropped, the line is
        // redrawn to the route end or removed when no route is valid, and the icon is redrawn at
        // wp keeping its heading.
        if (dis == 0) {
            MapAPI.getInstance().delOverlay(100, 20001, Const.MAP_OVERLAY_POI);
            if(RouteAPI.getInstance().isRouteValid()){
                showVehicleLine(vehiclePos, RouteAPI.getInstance().getEndPoint());
            } else{
                MapAPI.getInstance().delOverlay(100, 20002, Const.MAP_OVERLAY_LINE);
            }
            return showVehicle(wp, getHeading());
        }

        boolean ok1 = showVehicle(vehiclePos, getHeading());
        boolean ok2 = showVehicleLine(vehiclePos, wp);
        String label = "";
        // Above 1000 the label is in km with one decimal, e.g. 1500 gives "  1.5km"; otherwise it
        // is whole metres padded to width 5, e.g. 850 gives "  850m" and exactly 1000 gives "
        // 1000m".
        if (dis > 1000) {
            label = String.format("%5.1f", dis / 1000) + "km";
        } else {
            label = String.format("%5.0f", dis) + "m";
        }
        boolean ok3 = showLabel(wp, label);
        
        return ok1 & ok2 & ok3;
    }

    /**
     * Removes only the label and the line; the vehicle icon and the road highlight 20003 stay.
     */
    public void clearOverlays() {
    	hideDistanceLabel();
    	hideVehicleLine();
    }
    
    // 显示两点之间的连线
    private boolean showVehicleLine(NSLonLat pos1, NSLonLat pos2) {
        Overlay overlay = new Overlay();
        // Id 20002 is the two-point line; deletes use the line type to match.
        overlay.id = 20002;
        overlay.type = Const.MAP_OVERLAY_LINE;
        overlay.hide = hidden;
        overlay.lons = new float[]{pos1.x, pos2.x};
        overlay.lats = new float[]{pos1.y, pos2.y};
        overlay.labelText = "";
        overlay.painterName = "VehicleCenter_line";
        overlay.labelName = "";
        boolean ok = MapAPI.getInstance().addOverlay(100, overlay);
        return ok;
    }

    private boolean hideVehicleLine() {
    	boolean ok = MapAPI.getInstance().delOverlay(100, 20002, Const.MAP_OVERLAY_LINE);
    	return ok;
    }
    
    public String  updateNearRoute(NSLonLat pos) {
    	boolean success = RouteAPI.getInstance().getNearRoute(pos, 100, searchResult);
        label = searchResult.label;
    	// Adds the highlight only when the car is not centred, the search succeeded and both
    	// coordinate arrays are non-null; with null arrays it leaves 20003 as it is, and in every
    	// other case it deletes it.
    	if(!MapAPI.getInstance().isCarInCenter() && success) {
    		Overlay overlay = new Overlay();
    		overlay.id = 20003;
    		overlay.type = Const.MAP_OVERLAY_LINE;
    		overlay.hide = hidden;
    		overlay.lons = searchResult.lons;
    		overlay.lats = searchResult.lats;
    		overlay.labelText = "";
    		overlay.painterName = "HightLight_line";
    		overlay.labelName = "";
    		
    		if(searchResult.lons != null && searchResult.lats != null) {
    		    @SuppressWarnings("unused")
                boolean ok = MapAPI.getInstance().addOverlay(100, overlay);
    		}

            return label;
    	}
    	
    	MapAPI.getInstance().delOverlay(100, 20003, Const.MAP_OVERLAY_LINE);
    	return label;
    }
    
    public String getLabel() {
        return label;
    }
    
    private String getVehicleIconName(float degree) {
    	String iconName = "";
    	// Snaps to the nearest 11.25-degree step: 17 gives index 1 (bounds 11.25 and 22.5), and
    	// since 5.5 to the upper bound is less than 5.75 to the lower, it becomes 2; 355 becomes
    	// 32, so 0 to 360 maps to 0 to 32.
    	int degreeIconNumber = (int)(degree / 11.25);
    	float lowerBound = (float) (11.25 * degreeIconNumber);
    	float upperBound = (float) (11.25 * (degreeIconNumber + 1));
    	if(upperBound - degree < degree - lowerBound) {
    		degreeIconNumber++;
    	}
    	
    	int mapView = MapAPI.getInstance().getMapView();
    	// North-up and vehicle-up views get flat icons and other views the 2.5D set; the gps_ or
    	// nogps_ prefix follows the last value given to setGpsStatus.
    	if ((mapView == Const.MAP_VIEWSTATE_NORTH) || (mapView == Const.MAP_VIEWSTATE_VEHICLE)) // 2D 车标
    	{
    		if (gpsStatus == Const.GPS_STATE_CONNECT_FIXED) {
                iconName = "gps_vehicle_" + degreeIconNumber;
            } else {
                iconName = "nogps_vehicle_" + degreeIconNumber;
            }
    	} else { // 其他视图使用 2.5D 车标
    	    if (gpsStatus == Const.GPS_STATE_CONNECT_FIXED) {
                iconName = "2.5D_gps_vehicle_" + degreeIconNumber;
            } else {
                iconName = "2.5D_nogps_vehicle_" + degreeIconNumber;
            }
    	}

        return iconName;
    }
    
    private String getCenterIconName() {
    	String iconName = "";
    	int mapView = MapAPI.getInstance().getMapView();
    	if((mapView == Const.MAP_VIEWSTATE_NORTH) || (mapView == Const.MAP_VIEWSTATE_VEHICLE))
    	{
    	    if (DayOrNightControl.mdayOrNight) {
                iconName = "MapCenter";
            } else {
                iconName = "MapCenter";
            }
    	} else {
    	    if (DayOrNightControl.mdayOrNight) {
                iconName = "MapCenter3D";
            } else {
                iconName = "MapCenter3D";
            }
    	}
    	
    	return iconName;
    }
    
    public float getHeading() {
        return heading;
    }
    
    public void setGpsStatus(int status) {
    	gpsStatus = status;
    }

    public void setHidden(boolean hidden) {
    	// Shows or hides everything on layer 100 at once, then stores the flag so overlays built
    	// later carry the same hide value.
    	if(hidden) {
    		MapAPI.getInstance().updateOverlays(100, false);
    	} else {
    		MapAPI.getInstance().updateOverlays(100, true);
    	}
    	this.hidden = hidden;
    }
}
