/*
 * Collects the codes the navigation API passes between calls: map style and view state, overlay
 * and search kinds, GPS and navigation states, turn actions, route modes, voice roles, favorite
 * categories, trace playback settings and function return values. The class holds only static
 * final fields with constant initializers, so each value is inlined into the classes that use it
 * and changing one means recompiling them. Groups reuse the same small numbers, so a code has
 * meaning only together with the group it came from.
 */
package com.sydedex.naviapi.type;

public class Const {
	/////////////////////////////////////////////////////////////////////
	/// 地图显示模式
	public static final int MAP_STYLE_DAY = 0;
	public static final int MAP_STYLE_NIGHT = 1;
	/**
	 * Style names are strings, kept separate from the 0 and 1 day and night codes above.
	 */
	public static final String MAP_STYLE_TYPE1="style1";
	public static final String MAP_STYLE_TYPE2="style2";
	
	/// 地图视图状态
	public final static int MAP_VIEWSTATE_NORTH = 0x0;		///< 北向上
	public final static int MAP_VIEWSTATE_VEHICLE = 0x1;	///< 车头向上
	public final static int MAP_VIEWSTATE_3D = 0x2;
	
	/// 地图覆盖物类型
	public final static int MAP_OVERLAY_POI = 0;
	public final static int MAP_OVERLAY_LINE = 1;
	public final static int MAP_OVERLAY_POLY = 2;

	/// POI搜索搜索类型
	public final static int SEARCH_TYPE_POIFIRSTLETTER = 0;
	public final static int SEARCH_TYPE_ADDFIRSTLETTER = 1;

	// GPS定位状态
	public final static int GPS_STATE_DISCONNECT = 0;
	/**
	 * GPS states rise from 0 (disconnected) through searching and fixing to 3 (fixed).
	 */
	public final static int GPS_STATE_SEARCHING = 1;
	public final static int GPS_STATE_CONNECT_FIXING = 2;
	public final static int GPS_STATE_CONNECT_FIXED = 3;

	// 模拟导航
	public final static int SIM_NAVI_SPEED_LOW = 0;
	/**
	 * Level codes 0 to 2 pair by name with the km/h values below: LOW with 20, NOMAL with 40, HIGH
	 * with 60.
	 */
	public final static int SIM_NAVI_SPEED_NOMAL = 1;
	public final static int SIM_NAVI_SPEED_HIGH = 2;
	
	/// 模拟导航速度
	public final static int SIM_NAVI_SPEED_HIGH_VALUE = 60;					///< kms/h
	public final static int SIM_NAVI_SPEED_NORMAL_VALUE = 40;				///< kms/h
	public final static int SIM_NAVI_SPEED_LOW_VALUE = 20;					///< kms/h
	
	/// 主路转向
	public final static int MAINACTION_NULL=0;					///< 无
	/**
	 * Main-road actions run from 0 to 14 with no gaps; 0 means no action.
	 */
	public final static int MAINACTION_TURN_LEFT=1;				///< 左转弯
	public final static int MAINACTION_TURN_RIGHT=2;				///< 右转弯
	public final static int MAINACTION_SLIGHT_LEFT=3;			///< 稍向左转
	public final static int MAINACTION_SLIGHT_RIGHT=4;			///< 稍向右转
	public final static int MAINACTION_TURN_HARD_LEFT=5;			///< 左后转
	public final static int MAINACTION_TURN_HARD_RIGHT=6;		///< 右后转
	public final static int MAINACTION_UTURN=7;					///< 掉头
	public final static int MAINACTION_CONTINUE=8;				///< 直行
	public final static int MAINACTION_MERGE_LEFT=9;				///< 靠左行驶
	public final static int MAINACTION_MERGE_RIGHT=10;			///< 靠右行驶
	public final static int MAINACTION_ENTRY_RING=11;			///< 进入环岛
	public final static int MAINACTION_LEAVE_RING=12;			///< 驶出环岛
	public final static int MAINACTION_SLOW=13;					///< 减速慢行
	public final static int MAINACTION_PLUG_CONTINUE=14;		///< 插入直行
	
	/// 辅路转向
	public final static int ASSIACTION_NULL=0;					///< 无
	/**
	 * Assist actions come in numeric bands: 0 to 18 entries and merges, 23 to 25 following a road,
	 * 32 to 36 arrivals, 48 to 52 roundabout exits, and 64 to 72 lane branches; no constant is
	 * defined for the numbers between bands.
	 */
	public final static int ASSIACTION_ENTRY_MAIN=1;			///< 进入主路
	public final static int ASSIACTION_ENTRY_SIDE_ROAD=2;		///< 进入辅路
	public final static int ASSIACTION_ENTRY_FREEWAY=3;			///< 进入高速
	public final static int ASSIACTION_ENTRY_SLIP=4;			///< 进入匝道
	public final static int ASSIACTION_ENTRY_TUNNEL=5;			///< 进入隧道
	public final static int ASSIACTION_ENTRY_CENTER_BRANCH=6;	///< 进入中间支路.最右侧车道
	public final static int ASSIACTION_ENTRY_RIGHT_BRANCH=7;		///< 进入最右侧支路.次右侧车道
	public final static int ASSIACTION_ENTRY_LEFT_BRANCH=8;		///< 进入最左侧支路
	public final static int ASSIACTION_ENTRY_RIGHT_ROAD=9;		///< 进入右侧道路
	public final static int ASSIACTION_ENTRY_LEFT_ROAD=10;		///< 进入左侧道路
	public final static int ASSIACTION_ENTRY_MERGE_CENTER=11;	///< 靠中间行驶
	/**
	 * 12 and 16 carry the same description, as do 13 and 17, so match on the numeric code, not the
	 * meaning.
	 */
	public final static int ASSIACTION_ENTRY_MERGE_RIGHT=12;		///< 靠右主路行驶
	public final static int ASSIACTION_ENTRY_MERGE_LEFT=13;		///< 靠左主路行驶
	public final static int ASSIACTION_ENTRY_MERGE_RIGHT_SILD=14;///< 靠右侧路行驶
	public final static int ASSIACTION_ENTRY_MERGE_LEFT_SILD=15;	///< 靠左侧路行驶
	public final static int ASSIACTION_ENTRY_MERGE_RIGHT_MAIN=16;///< 靠右主路行驶
	public final static int ASSIACTION_ENTRY_MERGE_LEFT_MAIN=17;	///< 靠左主路行驶
	public final static int ASSIACTION_ENTRY_MERGE_RIGHT_RIGHT=18;///< 靠最右侧行驶
	/**
	 * Codes 19 to 22 have no constant here.
	 */
	public final static int ASSIACTION_ALONG_ROAD=23;			///< 沿道路行驶
	public final static int ASSIACTION_ALONG_SILD=24;			///< 沿侧路行驶
	public final static int ASSIACTION_ALONG_MAIN=25;			///< 沿主路行驶
	public final static int ASSIACTION_ARRIVE_EXIT=32;			///< 到达出口
	public final static int ASSIACTION_ARRIVE_SERVICE_AREA=33;	///< 到达服务区
	public final static int ASSIACTION_ARRIVE_TOLLGATE=34;		///< 到达收费站
	public final static int ASSIACTION_ARRIVE_WAY=35;			///< 到达途经点（和中间点同时到达）
	public final static int ASSIACTION_ARRIVE_DESTINATION=36;	///< 到达终点（和中间点同时到达）
	/**
	 * These roundabout exit codes are assist actions, separate from MAINACTION_ENTRY_RING (11) and
	 * MAINACTION_LEAVE_RING (12).
	 */
	public final static int ASSIACTION_ENTRY_RING_LEFT=48;		///< 从环岛左出
	public final static int ASSIACTION_ENTRY_RING_RIGHT=49;		///< 从环岛右出
	public final static int ASSIACTION_ENTRY_RING_CONTINUE=50;	///< 从环岛直出
	public final static int ASSIACTION_ENTRY_RING_UTURN=51;		///< 环岛掉头
	public final static int ASSIACTION_SMALL_RING_NOT_COUNT=52;	///< 小环岛不计从此
	/**
	 * 64 to 68 are five right-branch codes and 69 to 72 four left-branch codes; each group shares
	 * one description and differs only by number.
	 */
	public final static int ASSIACTION_RIGHT_BRANCH_1=64;		///< 最右侧车道往右
	public final static int ASSIACTION_RIGHT_BRANCH_2=65;		///< 最右侧车道往右
	public final static int ASSIACTION_RIGHT_BRANCH_3=66;		///< 最右侧车道往右
	public final static int ASSIACTION_RIGHT_BRANCH_4=67;		///< 最右侧车道往右
	public final static int ASSIACTION_RIGHT_BRANCH_5=68;		///< 最右侧车道往右
	public final static int ASSIACTION_LEFT_BRANCH_1=69;			///< 最左侧车道往左
	public final static int ASSIACTION_LEFT_BRANCH_2=70;			///< 最左侧车道往左
	public final static int ASSIACTION_LEFT_BRANCH_3=71;			///< 最左侧车道往左
	public final static int ASSIACTION_LEFT_BRANCH_4=72;			///< 最左侧车道往左
	
	/// 转向图片大小
	public final static int CROSS_IMAGE_SIZE_196180=0;		///< 196X180
	/**
	 * An index that selects an image size, not a pixel count: 0 selects 196x180 and 1 selects
	 * 400x400.
	 */
	public final static int CROSS_IMAGE_SIZE_400400=1;		///< 400X400
	
	/// 导航模式
	public final static int GPS_NAVI_MODE_STOP = 0;				///< 停止导航
	public final static int GPS_NAVI_MODE_START = 1;			///< 开始导航
	/**
	 * Codes 2 and 3 report an arrival while keeping navigation ready to continue, unlike 0, which
	 * stops it.
	 */
	public final static int GPS_NAVI_MODE_ARRIVE_MID = 2;		///< 到达途径点,为继续导航作准备
	public final static int GPS_NAVI_MODE_ARRIVE_DEST = 3;		///< 到达目的地,为继续导航作准备
	public final static int GPS_NAVI_MODE_LEEWAY = 4;			///< 偏航

	///路径计算方式
	public final static int ROUTE_CAL_MODE_RECOMMEND=0x0;			///< 推荐方式
	/**
	 * These route modes use different numbers from the HTTP_NAVI_MODE codes below: shortest
	 * distance is 2 in both, but most economic is 3 here and 1 there.
	 */
	public final static int ROUTE_CAL_MODE_SPEEDPRIORITY=0x1;		///< 最快捷
	public final static int ROUTE_CAL_MODE_DISTANCEPRIORITY=0x2;	///< 最短路
	public final static int ROUTE_CAL_MODE_FAREPRIORITY=0x3;		///< 最经济

	/// 模拟导航模式
	public final static int SIM_NAVI_MODE_STOP = 0;				///< 停止模拟导航
	/**
	 * Simulation modes 0 to 3 cover stop, start, running and paused.
	 */
	public final static int SIM_NAVI_MODE_START = 1;			///< 开始模拟导航
	public final static int SIM_NAVI_MODE_PROCESSING = 2;		///< 模拟导航进行中
	public final static int SIM_NAVI_MODE_PAUSED = 3;			///< 模拟导航暂停

	// 三种情况
	public final static int VPLEEWAY_ACTION = 0;			///< 偏航动作执行中
	/**
	 * In this group 0 means a route departure is being handled, not an idle state.
	 */
	public final static int VPLEEWAY_NO = 1;				///< 停车暂停或未选路径
	public final static int VPLEEWAY_UNKNOW = 2;			///< 未知
	/// 导航状态
	public final static int VPSTATUS_ONROUTE = 0;			///< 路径上行驶
	/**
	 * 0 means driving on the planned route, 1 on the road network without it.
	 */
	public final static int VPSTATUS_ONLINK = 1;			///< 路网上行驶
	public final static int VPSTATUS_UNKNOW = 2;			///< 未知
	/// 代理服务用户请求优先级 
	public final static int AGPRIORITY_BEGIN = 0;
	/**
	 * BEGIN (0) and END (4) sit around the three named priority levels 1 to 3, which run from
	 * lowest to critical.
	 */
	public final static int AGPRIORITY_LOWEST = 1;
	public final static int AGPRIORITY_NORMAL = 2; ///< 选路、增量更新、检查更新、请求下载等一般事务
	public final static int AGPRIORITY_CRITICAL = 3;
	public final static int AGPRIORITY_END = 4;

	/**
	 * Voice role codes 0 to 6, one per dialect.
	 */
	public final static int ROLE_MANDARIN = 0; // 普通话
	public final static int ROLE_NORTHEAST = 1; // 东北
	public final static int ROLE_SICHUAN = 2; // 四川
	public final static int ROLE_CANTONESE = 3; // 广东
	public final static int ROLE_TAIWANESE = 4; // 台湾
	public final static int ROLE_HUNAN = 5; // 湖南
	public final static int ROLE_HENAN = 6; // 河南

	// 收藏类型
	public final static int FAVORITE_HOME = 0; // "家"
	public final static int FAVORITE_COMPANY = 1; // "公司"
	public final static int FAVORITE_FRIEND = 2; // "朋友"
	public final static int FAVORITE_CUSTOM = 3; // "自定义"
	public final static int FAVORITE_HAUNT = 4; // "常用"
	public final static int FAVORITE_HISTORYDES = 5; // "历史目的地"
	public final static int FAVORITE_OTHERS = 6; // "其他"
	/**
	 * -1 lies outside the 0 to 6 range of the other categories.
	 */
	public final static int FAVORITE_INVALID = -1; // "无效类别"

	/**
	 * HTTP route modes run 0 to 7 and then 9 and 10; no constant uses 8.
	 */
	public final static int HTTP_NAVI_MODE_SPEEDPRIORITY = 0; //推荐方式
	public final static int HTTP_NAVI_MODE_FAREPRIORITY = 1; //最经济
	public final static int HTTP_NAVI_MODE_DISTANCEPRIORITY = 2; //最短距离
	public final static int HTTP_NAVI_MODE_TMCOILPRIORITY = 3; //省油
	public final static int HTTP_NAVI_MODE_TMCFAST = 4; //躲避拥堵
	public final static int HTTP_NAVI_MODE_NOFARSPEEDROAD = 5; //不走高速
	public final static int HTTP_NAVI_MODE_STATEROADPRIORITY = 6; //国道优先
	public final static int HTTP_NAVI_MODE_PORVINCEROADPRIORITY = 7; //省道优先
	public final static int HTTP_NAVI_MODE_MULTISTRATEGY = 9; //多策略
	public final static int HTTP_NAVI_MODE_AUDIMULTISTRATEGY = 10; //多策略（驾车锁单）
	
	/// 轨迹回放模式
	public final static int TRACE_PLAY_STOP = 0;				///< 停止回放
	/**
	 * Playback states 0 to 2: stop, start, pause.
	 */
	public final static int TRACE_PLAY_START = 1;				///< 开始回放
	public final static int TRACE_PLAY_PAUSE = 2;				///< 回放暂停
	
	/// 轨迹点生成精度
	public final static int TRACE_PRECISION_LOW = 0;			///< 0-低精度
	/**
	 * These match the 0 low, 1 medium, 2 high values described for TraceInfo.precision.
	 */
	public final static int TRACE_PRECISION_NORMAL = 1;			///< 1-正常精度
	public final static int TRACE_PRECISION_HIGH = 2;			///< 2-高精度
	
	/// 轨迹回放速度
	public final static int TRACE_PLAY_SPEED_LOW = 0;			///< 低速
	/**
	 * Playback speed levels 0 to 2, from low to high.
	 */
	public final static int TRACE_PLAY_SPEED_NORMAL = 1;		///< 中速
	public final static int TRACE_PLAY_SPEED_HIGH = 2;			///< 高速
	
	/// 导航函数返回值
	public final static int RETURN_VAL_FAIL = 0; // 失败
	/**
	 * Failure is 0 and success is 1, and codes 2 to 4 are further failures, so test for
	 * RETURN_VAL_SUCESS rather than for a non-zero result.
	 */
	public final static int RETURN_VAL_SUCESS = 1; // 成功
	public final static int RETURN_VAL_OPEN_DB_ERR = 2; // 打开库失败
	public final static int RETURN_VAL_PARAM_ERR = 3; // 参数错误
	public final static int RETURN_VAL_NO_SPECIFY_REC = 4; // 没有指定记录

}
