/*
 * Binds Java to the SydedexNavi native library, which a static initializer loads when the class is
 * initialized, and declares the native entry points grouped by prefix. Construction calls the
 * native Create first, then replaces the single static AudioTrack used for 16 kHz mono 16-bit PCM
 * playback. Around the natives sit Java helpers for the device id, GPS info taken from GpsManager,
 * sound playback from a file or a byte buffer, a 0 to 9 volume scale and a stored work path. A
 * native method can only run once the library has loaded; otherwise the JVM raises
 * UnsatisfiedLinkError at the call.
 */
package com.sydedex.naviapi;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.util.Log;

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

import java.io.IOException;

class NativeMapEngine {

	int mInt = 0;
	String deviceId = null;
    Context context;
    /**
     * Returned as is by GetWorkPath; SetWorkPath replaces it without any check.
     */
    String workPath = "";
    int state = 0;
    public String TAG = "NativeMapEngine";
	static {
		// Runs once, when the class is first initialized, before any constructor or native call of
		// this class.
		try {
			System.loadLibrary("SydedexNavi");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This track is static, so every new engine releases the previous one and replaces the track
	 * used by all instances.
	 */
	public static AudioTrack mTTSAudio = null;
	private static int streamType = AudioManager.STREAM_MUSIC;
	/**
	 * At 16000 samples per second, mono 16-bit PCM takes 2 bytes per sample, so one second of
	 * audio is 32000 bytes.
	 */
	private static int sampleRate = 16000;
	/**
	 * Gain passed to setStereoVolume for both channels; SetSoundValue maps 0 to 9 onto 0.0 to 1.0.
	 */
	float volume = 1.0F;

	public NativeMapEngine(Context ctx) {
		context = ctx;
		// The native Create runs before the audio track is built, so an exception thrown here
		// aborts construction with the old track left in place.
		Create();
		// The track gets four times the minimum buffer size AudioTrack reports for this format; if
		// that minimum were 1280 bytes, the buffer would be 5120 bytes, which is 0.16 s at 32000
		// bytes per second.
		int min = AudioTrack.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// Releasing the previous static track frees its native audio resources; every engine's
		// later PlaySound calls then go to the new track.
		if (mTTSAudio != null) {
			mTTSAudio.release();
		}
		// MODE_STREAM lets PlaySound push data of any length through write, unlike MODE_STATIC,
		// where the data must fit in the buffer size given here.
		mTTSAudio = new AudioTrack(NativeMapEngine.streamType,
				NativeMapEngine.sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, min * 4,
				AudioTrack.MODE_STREAM);
	}

	public String GetDeviceID() {
		// The local variable shadows the deviceId field, which this method leaves unchanged; the
		// value comes from the DeviceIdProvider singleton on every call.
		String deviceId = DeviceIdProvider.getInstance().getDeviceId();
		return deviceId;
	}

	public GpsInfo GetGpsInfo() {
		// The static started flag is checked first, so the manager is started with this engine's
		// context only if it has not been started elsewhere; the returned GpsInfo is the manager's
		// field itself, not a copy made here.
		if (!GpsManager.started) {
            GpsManager.getInstance().start(context);
        }
        return GpsManager.getInstance().gpsInfo;
	}

	public void PlaySoundFile(String fileName) {
		Log.e("NativeMapEngine\t", "PlaySoundFile 0 " + fileName);
		// A new MediaPlayer per call lets files play overlapping; each player releases itself in
		// onCompletion, or in the catch block when setting the source, preparing or starting
		// fails.
		MediaPlayer player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		try {
			player.setDataSource(fileName);
			// prepare is the blocking variant, so this call returns only after the file is ready
			// and playback has started.
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			player.release();
		}
	}


	public void PlaySound(byte[] data, int offsetInBytes, int sizeInBytes)
			throws IOException {

        // A null track only logs and returns, so the audio is dropped instead of throwing.
        if (mTTSAudio == null)
        {
            Log.e(TAG, "mTTSAudio null");
            return;
        }
        // A track whose native allocation failed in the constructor stays uninitialized, and play
        // on it would throw IllegalStateException, so it is skipped here.
        if (mTTSAudio.getState() != AudioTrack.STATE_INITIALIZED)
        {
            Log.e(TAG, "mTTSAudio STATE_INITIALIZED");
            return;
        }
        
        try
        {
            // Volume is reapplied on every call, so a SetSoundValue change takes effect on the
            // next buffer.
            mTTSAudio.setStereoVolume(volume, volume);
            
			// Each call starts the track, writes sizeInBytes bytes from offsetInBytes, then stops it. In
			// stream mode the write blocks until the data is queued. Any exception from play,
			// write or stop is logged and swallowed.
			mTTSAudio.play();
			mTTSAudio.write(data, offsetInBytes, sizeInBytes);
			// In stream mode, stop lets the data already written finish playing before the track
			// halts.
			mTTSAudio.stop();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public void SetSoundValue(int nValue) {
		// Float division maps the 0 to 9 scale onto 0.0 to 1.0: 9 gives 1.0 and 0 gives silence;
		// values outside 0 to 9 are not clamped here.
		volume = (nValue / 9.0F);
	}

    public int GetSoundValue() {
    	// The cast truncates toward zero, so a volume between ninth steps reads back as the lower
    	// step; for example, 0.5 times 9 is 4.5, which gives 4.
    	return (int)(volume*9);
    }
	
    public void SetWorkPath(String path){
    	this.workPath = path;
    }
    
    public String GetWorkPath(){
    	return this.workPath;
    }
    
	/*
	 * 功能描述：析构时释放引擎
	 */
	@Override
	protected void finalize() throws Throwable {
		// The garbage collector calls this at an unspecified time, if at all, so release through
		// destory cannot depend on it.
		destory();
	}

	/**
	 * 功能描述：释放引擎
	 */
	public void destory() {
		// A zero mInt means there is nothing to release, so repeated calls, including the one from
		// finalize, return here.
		if (mInt == 0) {
			return;
		}
		mInt = 0;
	}

	/*
	 * 功能描述：初始化引擎
	 */
	native void Create();

	/**
	 * The NS_MAP, NS_AD, NS_TM, NS_SEARCH, NS_ROUTE, NS_TTS, NS_FAVORITE, NS_UE, NS_TRACE and
	 * NS_TRAVEL groups each declare an Init and an Exit; MAP, ROUTE and TTS take option objects,
	 * and the others take a path string.
	 */
	native boolean NS_MAP_Init(MapOptions options);

	native boolean NS_MAP_Exit();

	native boolean NS_MAP_SetMapStyle(String style);

	native String NS_MAP_GetMapStyle();

	native boolean NS_MAP_SetDayOrNightMode(int type);

	native int NS_MAP_GetDayOrNightMode();

	native boolean NS_MAP_SetMapView(int type);

	native int NS_MAP_GetMapView();

	native boolean NS_MAP_ZoomIn();

	native boolean NS_MAP_CanZoomIn();

	native boolean NS_MAP_ZoomOut();

	native boolean NS_MAP_CanZoomOut();

	native boolean NS_MAP_SetMapAngle(float angle);

	native float NS_MAP_GetMapAngle();

	native boolean NS_MAP_SetMapCenter(NSLonLat centerPoint);

	native NSLonLat NS_MAP_GetMapCenter();

	native boolean NS_MAP_SetMapScale(float scale);

	native float NS_MAP_GetMapScale();

	native boolean NS_MAP_ResetScreenSize(NSSize screensize);

	native NSSize NS_MAP_GetScreenSize();

	native boolean NS_MAP_SetHotPointDisp(short x, short y);

	native boolean NS_MAP_SetMapExtent(NSRect maprect);

	native NSRect NS_MAP_GetMapExtent();

	native boolean NS_MAP_ScreenCoordToWorldCoord(NSPoint screenPoint,
			NSLonLat worldPoint);

	native boolean NS_MAP_WorldCoordToScreenCoord(NSLonLat worldPoint,
			NSPoint screenPoint);

	/**
	 * Screen coordinates are passed as short, so callers narrow int values; anything above 32767
	 * wraps in the cast, as 40000 becomes 40000 - 65536 = -25536.
	 */
	native boolean NS_MAP_MouseClick(short x, short y);

	native boolean NS_MAP_MouseDown(short x, short y);

	native boolean NS_MAP_MouseUp(short x, short y);

	native boolean NS_MAP_MouseMove(short x, short y);

	native void NS_MAP_MapRender(int hdc, byte[] rect);

	native boolean NS_MAP_Layer_AddOverlay(int nLayer, Overlay om);

	native boolean NS_MAP_Layer_DelOverlay(int nLayer, long oleid, int oletype);

	native boolean NS_MAP_Layer_DelLayer(int nLayer);

	native boolean NS_MAP_Layer_UpdateOverlays(int nLayer, boolean bDraw);

	native int NS_MAP_Layer_GetOverlayCount(int nLayer);

	native boolean NS_MAP_Layer_GetOverlay(int nLayer, long oleid, Overlay om);

	native boolean NS_MAP_Layer_GetOverlayByIndex(int nLayer, int index,
			Overlay om);

	native boolean NS_MAP_Layer_GetOverlayByLonLat(int nLayer, float lon,
			float lat, int radius, OverlayEx om);

	native boolean NS_MAP_Layer_GetOverlaysByLonLat(int nLayer, float lon,
			float lat, int radius, int geotype, OverlayEx[] olExS);

	native boolean NS_MAP_Layer_GetOverlaysByRect(int nLayer,
			NSRect pRectWorldCoord, int geotype, Overlay[] pRet);

	/**
	 * pointnum travels separately from the points array, and nothing on the Java side checks it
	 * against points.length.
	 */
	native boolean NS_MAP_Layer_GetOverlaysByLine(int nLayer, NSLonLat[] points,
			int pointnum, int radius, int geotype, OverlayEx[] veclist);

	native boolean NS_MAP_Layer_GetOverlaysByRegion(int nLayer,
			NSLonLat[] points, int pointnum, int geotype, Overlay[] veclist);

	/**
	 * Unlike the other overlay calls, oleid is an int here, so a long id must be cast down and
	 * loses its upper 32 bits.
	 */
	native boolean NS_MAP_Layer_AddLinePoint(int nLayer, int oleid, int mode,
			NSLonLat[] p, int count);
	
	native boolean NS_MAP_Layer_LoadPointOverlays(int nLayer, int olelyrstyle,
			String fileName, String fieldName);
	
	native boolean NS_MAP_Layer_LoadLineOverlays(int nLayer, int olelyrstyle,
			String fileName,String fid,boolean isLine,float Weight,boolean traffic);

	native boolean NS_MAP_NewData_Update(String oldDir, String newDir);

	native boolean NS_AD_Init(String fileName);

	native void NS_AD_Exit();

	native boolean NS_AD_IsMunicipalities(String adcode);

	native boolean NS_AD_GetADNameByCode(String adcode, StringValue province,
			StringValue city, StringValue county);

	native int NS_AD_GetProvinceCount();

	native boolean NS_AD_GetProvince(int index, AdminInfo pAdminInfo);

	native boolean NS_AD_GetCity(String procode, int index,
			AdminInfo pAdminInfo);

	native boolean NS_AD_GetCounty(String citycode, int index,
			AdminInfo pAdminInfo);

	native boolean NS_AD_GetADInfoByCode(String sADCode, AdminInfo pAdminInfo);

	native int NS_AD_GetIndexByFirstLetter(String provincename, char Key,
			int isNext);

	native int NS_AD_GetProvIndexByFirstLetter(char Key);

	native boolean NS_TM_Init(String fileName);

	native void NS_TM_Exit();

	native int NS_TM_GetOTypeCount();

	native boolean NS_TM_GetOType(int index, TypeInfo otype);

	native boolean NS_TM_GetSType(String OCode, int index, TypeInfo otype);

	native boolean NS_TM_GetAType(String OCode, int index, TypeInfo otype);

	native boolean NS_TM_GetTypeInfoByCode(String sOCode, TypeInfo otype);

	native boolean NS_SEARCH_Init(String fileName);

	native void NS_SEARCH_Exit();

	native boolean NS_SEARCH_ResetFirstLetterEngine(String[] oCodes,
			String adcode, int resultCount, int mapsetmodel);

	native String NS_SEARCH_InputFirstLetter(char firstletter,
			IntValue OutCursor);

	native String NS_SEARCH_InputFirstLetters(String str, IntValue OutCursor);

	native String NS_SEARCH_FirstLetterSearchBackSpace(IntValue OutCursor);

	native int NS_SEARCH_StartFirstLetterSearch();

	native boolean NS_SEARCH_GetFirstLetterRecordByIndex(int index,
			SearchResultInfo Info);

	native boolean NS_SEARCH_ResetNameSearchEngine(String[] oCodes,
			String adcode, int mapsetmodel);

	native String NS_SEARCH_InputName(String str, IntValue OutCursor);

	native String NS_SEARCH_NameSearchBackSpace(IntValue OutCursor);

	native int NS_SEARCH_StartNameSearch();

	native boolean NS_SEARCH_GetNameRecordByIndex(int index,
			SearchResultInfo Info);

	native int NS_SEARCH_StartAroundSearch(String[] oCodes, int centercount,
			NSLonLat pPoint, String adcode, boolean RecommendFlag);

	native int NS_SEARCH_StartLineAroundSearch(String[] oCodes, int centercount,
			NSLonLat[] pPoints, String adcode, boolean RecommendFlag);

	native boolean NS_SEARCH_GetAroundRecordByIndex(int index,
			GetIconPoint getpoi);

	native boolean NS_ROUTE_Init(RouteOptions options, GPSExOptions exoptions);

	native void NS_ROUTE_Exit();

	native void NS_ROUTE_SetCallBack(RouteListener callback);

	native int NS_ROUTE_RouteCalculation(float fVehicleHeightOrWeight,
			NSLonLat[] pPoints, int[] avoidTollType, AvoidLine[] bavoidObjs);

	native int NS_ROUTE_HttpRouteCalculation(NSLonLat[] pPoints, int nCount,
			NSRect[] pExtent);

	native boolean NS_ROUTE_IsRouteValid();

	native boolean NS_ROUTE_GetRouteExtent(NSRect extent);

	native int NS_ROUTE_GetSegmentCount();

	native boolean NS_ROUTE_GetSegmentInfo(int SegID, RouteSegInfo info);

	native boolean NS_ROUTE_ClearRoute();

	native boolean NS_ROUTE_GetDistanceAndTime(IntValue nDistance,
			IntValue nTime);

	native boolean NS_ROUTE_StartSimNavi();

	native boolean NS_ROUTE_PauseOrResumeSimNavi(boolean bPause);

	native void NS_ROUTE_StopSimNavi();

	native void NS_ROUTE_SetSimNaviSpeed(int iSpeed);

	native int NS_ROUTE_GetSimNaviSpeed();

	native boolean NS_ROUTE_StartGPSNavi();

	native void NS_ROUTE_StopGPSNavi();

	native boolean NS_ROUTE_GetCrossImage(int Width, int Height, byte[] pBits,
			NSSize pSize);

	native boolean NS_ROUTE_GetSpeedOptions(RouteSpeedOptions speedOption);

	native boolean NS_ROUTE_SetSpeedOptions(RouteSpeedOptions speedOption);

	native boolean NS_ROUTE_GetPlayOptions(RoutePlayOptions playOption);

	native boolean NS_ROUTE_SetPlayOptions(RoutePlayOptions playOption);

	native void NS_ROUTE_SetRouteMatchOption(boolean bEnableAutoMatch);

	native boolean NS_ROUTE_IsEnableRouteMatch();

	native boolean NS_GPS_GetCurPosition(GpsInfo info);

	native int NS_GPS_GetGPSStatus();

	native boolean NS_GPS_GetSystemTime(SystemTime ptTime);

	native boolean NS_GPS_IsDayTime(float dwLon, float dwLat, SystemTime ptTime);

	native boolean NS_ROUTE_MatchProc(NSLonLat ptGPS, float ptHeading,
			NSLonLat ptSrc, NSLonLat ptDest, FloatValue pDeviation);

	native void NS_GPS_SetGPSStatus(int status);

	native void NS_GPS_AddGPSInfo(GpsInfo gpsInfo);

	native boolean NS_ROUTE_GetNearRoute(NSLonLat ptPoint, int iZoomLevel,
			SearchLineInfo seachline);

	native boolean NS_ROUTE_AddUserEyeData(UserEventPot userpot);

	native boolean NS_ROUTE_DelUserEyeData(long id, float ax, float ay);

	native void NS_ROUTE_SelectRoute(int index);
	
	native int NS_ROUTE_GetRouteCount();

	native boolean NS_TTS_Init(TTSOptions options);

	native void NS_TTS_Exit();

	/**
	 * length is passed alongside the string, and nothing here checks it against pContent.length().
	 */
	native void NS_TTS_AddPlayContent(String pContent, int length);

	native void NS_TTS_StopPlay(int TTSSource);

	native void NS_TTS_SetVolumn(int iVolume);

	native int NS_TTS_GetVolumn();

	native void NS_TTS_SetMuteVolumn(boolean mute);

	native boolean NS_TTS_IsMuteVolumn();

	native void NS_TTS_PlayTTSVoice(long voiceID);

	native void NS_TTS_RegTTSVoice(long voiceID, String mp3FileName);

	native void NS_TTS_SoundPlayComplete(int TTSSource);

	native void NS_TTS_SetPlayRole(int sTTSPlayRole);

	native int NS_TTS_GetPlayRole();

	native int NS_UT_VerifyUserKey();

	/**
	 * Coordinates cross as float: for values from 64 to 128 a float step is 2^-17, about 7.6e-6
	 * degree or roughly 0.85 m along the equator, so finer positions round to that step.
	 */
	native float NS_UT_CalculateDis(float longitude1, float latitude1,
			float longitude2, float latitude2);

	native void NS_UT_GetVersionInfo(VersionInfo pVerInfo);

	native void NS_UT_Point2LineVertical(NSLonLat ptPoint, NSLonLat ptLinePt1,
			NSLonLat ptLinePt2, NSLonLat ptResult);

	native int NS_FAVORITE_Init(String fileName);

	native void NS_FAVORITE_Exit();

	native int NS_FAVORITE_AddFavorite(FavoriteInfo pFavorite);

	native int NS_FAVORITE_GetFavoriteCount(int FavType);

	native int NS_FAVORITE_GetPageFavorites(PageOptions pageOption, int nIndex,
			FavoritePageResults pResults);

	native int NS_FAVORITE_GetFavorite(int id, FavoriteInfo pFavorite);

	native int NS_FAVORITE_DelFavorite(int id);

	native int NS_FAVORITE_DelAllFavorites(int FavType);

	native int NS_FAVORITE_UpdateFavorite(FavoriteInfo pFavorite);

	native void NS_TMC_StartUpdate();

	native void  NS_TMC_StopUpdate();

	native void NS_TMC_SetUpdateTime(int value);
	
	native int NS_TMC_GetUpdateTime();

	native String NS_TMC_GetCurUpdateTime();

	native int NS_TMC_IsNewDataAvalable();

	native int NS_UE_Init(String fileName);

	native void NS_UE_Exit();

	native int NS_UE_AddUserEye(UserEventPot pUserEye);

	native int NS_UE_GetUserEyeCount();

	native int NS_UE_GetPageUserEyes(PageOptions pageOption,
			UserEventPotPageResults pUserEyes);

	native int NS_UE_GetUserEye(int id, UserEventPot pUserEye);

	native int NS_UE_DelUserEye(int id);

	native int NS_UE_DelAllUserEyes();

	native int NS_UE_UpdateUserEye(UserEventPot pUserEye);

	native int NS_TRACE_Init(String dbPath);

	native boolean NS_TRACE_SetCallBack(TraceListener callBack);

	native void NS_TRACE_StartTraceRecord(String sTitle, String sIntro,
			int nRecordGPSCount, boolean bExtents);

	native void NS_TRACE_StopTraceRecord();

	native boolean NS_TRACE_ReStartTraceRecord(int nKeyID, boolean bExtents);

	native boolean NS_TRACE_StartTracePlay(int nKeyID, int nPlayType);

	native boolean NS_TRACE_SetTracePlaySpeed(int nSpeed);

	native void NS_TRACE_StopTracePlay();

	native void NS_TRACE_PauseOrResumeTracePlay(boolean bPause);

	native boolean NS_TRACE_GetTraceInfo(int id, TraceInfo pTraceInfo);

	native boolean NS_TRACE_DelTrace(int id);

	native int NS_TRACE_GetPageTrace(PageOptions pageOption,
			TraceInfoPageResults pResults);

	native void NS_TRACE_Exit();

	/**
	 * The NS_TRAVEL declarations are public while the rest are package-private; since the class
	 * itself has package access, callers outside com.sydedex.naviapi still cannot refer to them
	 * through this type.
	 */
	public native int NS_TRAVEL_Init(String dbPath);

	public native void NS_TRAVEL_Exit();

	public native int NS_TRAVEL_DelAllTravel();

	public native int NS_TRAVEL_DelTravel(int TravelID);

	public native int NS_TRAVEL_GetPageTravels(PageOptions pageOption,
			TravelPageResults pTravels);

	public native int NS_TRAVEL_GetTravelCount(IntValue iValue);

	public native int NS_TRAVEL_GetTravel(int TravelID, TravelItem pItem);

	public native int NS_TRAVEL_AddTravel(TravelItem pItem);

	public native int NS_TRAVEL_GetLastStartPoint(NSLonLat ptPoint);


}
