/*
 * Static Android helpers that work on their own or in pairs. checkScreenResolution sorts the
 * default display's pixel size into the resolution constants, and getParaPath turns such a
 * constant into a relative resource directory. getDay and getTime format a TimeFormat as text, and
 * getAssertBitmap decodes an image from the assets. The MMC helpers list the host directories
 * under /sys/class/mmc_host, read the card type through readMmcType so that SDIO hosts can be
 * filtered out, and read a card's cid file.
 */
package com.sydedex.naviapi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.sydedex.naviapi.type.TimeFormat;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;

/**
 * Android系统相关的工具类
 * 
 */
public class AndroidUtils {

	/** 未知分辨率 */
	public static final int SCREEN_RESOLUTION_UNKNOWN = 0;
	/** 240 * 320 */
	public static final int SCREEN_RESOLUTION_QVGA = 1;
	/** 480 * 320 */
	public static final int SCREEN_RESOLUTION_HVGA = 2;
	/** 800 * 480 */
	public static final int SCREEN_RESOLUTION_WVGA = 3;
	/** 854 * 480 */
	public static final int SCREEN_RESOLUTION_WFVGA = 4;
	/** 其他分辨率 */
	public static final int SCREEN_RESOLUTION_SVGA = 5;

	/**
	 * 获得屏幕分辨率
	 * @param context 上下文
	 * @return 分辨率值
	 * 		
	 *    #SCREEN_RESOLUTION_QVGA 240 * 320
	 *    #SCREEN_RESOLUTION_HVGA 480 * 320
	 *    #SCREEN_RESOLUTION_WVGA 800 * 480
	 *    #SCREEN_RESOLUTION_WFVGA 854 * 480
	 *    #SCREEN_RESOLUTION_SVGA  其他分辨率
	 */
	public static int checkScreenResolution(final Context context){
		final int ret;

		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		final int dmWidth =  dm.widthPixels;
		final int dmHeight =  dm.heightPixels;
		// Every branch tests either side, so 240x320 and 320x240 both give QVGA. The order
		// matters: a display with a 240 side matches here before its 320 side is checked.
		if (dmWidth == 240 || dmHeight == 240) {
			ret = AndroidUtils.SCREEN_RESOLUTION_QVGA;
		}else if(dmWidth == 320 || dmHeight == 320){
			ret = AndroidUtils.SCREEN_RESOLUTION_HVGA;
		}else if(dmWidth == 480 || dmHeight == 480){
			// The 854 test only runs when one side is 480, so 480x854 gives WFVGA and 480x800
			// gives WVGA.
			if(dmWidth == 854 || dmHeight == 854){
				ret = AndroidUtils.SCREEN_RESOLUTION_WFVGA;
			}else{
				ret = AndroidUtils.SCREEN_RESOLUTION_WVGA;
			}
		}else if( (dmWidth > dmHeight) & (dmHeight > 480) ){
			ret = AndroidUtils.SCREEN_RESOLUTION_SVGA;
		}else{
			ret = AndroidUtils.SCREEN_RESOLUTION_SVGA;
		}
		return ret;
	}

	/**
	 * 返回分辨率对应的资源路径
	 * @param screenPrmType 分辨率参数
	 * @return 分辨率路径
	 * 
	 * @see AndroidUtils#checkScreenResolution(Context)
	 */
	public static String getParaPath(final int screenPrmType){
		String ret = "";

		// Only QVGA and HVGA get their own directory; WVGA, WFVGA and any other value, including
		// UNKNOWN and SVGA, share the 800x480 one. The returned paths begin with a slash and are
		// relative, so callers prepend a storage root.
		switch(screenPrmType){
		case SCREEN_RESOLUTION_QVGA:
			ret = "/SydeDex/Resource/res_240320/other";
			break;
		case SCREEN_RESOLUTION_HVGA:
			ret = "/SydeDex/Resource/res_480320/other";
			break;
		case SCREEN_RESOLUTION_WVGA:
			ret = "/SydeDex/Resource/res_800480/other";
			break;
		case SCREEN_RESOLUTION_WFVGA:
			ret = "/SydeDex/Resource/res_800480/other";
			break;
		default:
			ret = "/SydeDex/Resource/res_800480/other";
			break;
		}

		return ret;
	}

	/**
	 * 获得日期(20xx年x月x日)
	 * @param time 时间对象, 为空或年份为0时取当前系统时间
	 * @return 日期(20xx年x月x日)
	 */
	public static String getDay(TimeFormat time){
		String ret = "";
		// A year of 0 counts as unset, and a new TimeFormat is then built from the current
		// millisecond time. Month and day are not zero-padded, so year 2020, month 3, day 5 gives
		// 2020年3月5日.
		if( (time==null) || (time.year==0) ){
			time = new TimeFormat(System.currentTimeMillis());
		}
		ret = new StringBuilder()
		.append(time.year).append("年")
		.append(time.month).append("月")
		.append(time.day).append("日")
		.toString();
		return ret;
	}

	/**
	 * 获得时间
	 * @param time 时间对象
	 * @return 时间(时:分:秒) 如: 02:02:02, time为空时返回null
	 */
	public static String getTime(final TimeFormat time){
		String ret = null;

		if(time != null){
			String strHour;
			String strMin;
			String strSec;

			// Any field below 10 gets a leading zero, so hour 2, minute 2, second 2 gives
			// 02:02:02, while hour 14 stays 14.
			if(time.hour<10){
				strHour = "0" + time.hour;
			}else{
				strHour = time.hour + "";
			}
			if(time.minute<10){
				strMin = "0" + time.minute;
			}else{
				strMin = time.minute + "";
			}
			if(time.second<10){
				strSec = "0" + time.second;
			}else{
				strSec = time.second + "";
			}

			ret = new StringBuilder()
			.append(strHour).append(":").append(strMin).append(":")
			.append(strSec).toString();
		}

		return ret;
	}

	/**
	 * 返回asset目录下的资源
	 * @param context 上下文
	 * @param filepath asset目录下的资源路径
	 * @return  位图资源
	 */
	public static Bitmap getAssertBitmap(Context context, String filepath ){
		// try-with-resources closes the asset stream. Any exception, such as a missing asset,
		// returns null, and decodeStream itself returns null for data it cannot decode.
		try(InputStream is = context.getAssets().open(filepath)){
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			return bitmap;
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * 获得手机上所有mmc设备
	 * @return mmc卡列表
	 */
	public static int[] getMMCList(){
		String dirName = "/sys/class/mmc_host";
		File dir = new File(dirName);
		// listFiles returns null when the directory is missing or unreadable; result then stays
		// null.
		File[] files = dir.listFiles(new FileFilter(){
			@Override
			public boolean accept(File pathname) {
				// A directory passes only if its name starts with mmc in any letter case. The rest
				// of the name is parsed as the host number, and the host is dropped if its card
				// type reads SDIO. A host whose type cannot be read (null) is kept.
				if(!pathname.isDirectory()) return false;
				String name = pathname.getName(); // mmc0 mmc1 ......
				if(name.substring(0, 3).equalsIgnoreCase("mmc")){

					// 校验是否为sdio设备 sdio设备, 返回false
					int number = Integer.parseInt(name.substring(3));
					String type = readMmcType(number);
					if(type != null){
						if(type.equalsIgnoreCase("SDIO"))
							return false;
					}
					return true;
				}
				return false;
			}
		});

		int result[] = null;
		// An empty or missing listing gives null, not an empty array. The numbers are parsed again
		// from the names, so mmc1 gives 1, and they come in listFiles order, which is not sorted.
		if(files != null  &&  files.length>=1){
			result = new int[files.length];
			for(int i=0; i<files.length; i++){
				String item = files[i].getName();
				result[i] = Integer.parseInt(item.substring(3));
			}
		}

		return result;
	}

	/**
	 * Finds the child directory of host mmcN whose name starts with mmcN: and returns the first
	 * line of its type file. It returns null when there is no such child, no type file, or an
	 * IOException.
	 */
	private static String readMmcType(int index){
		String mmcType = null;
		try{
			String dirName = "/sys/class/mmc_host/mmc" + index;
			// mmc卡设备目录名前缀
			final String mmcname = "mmc"+index +":";

			File dir = new File(dirName);
			File[] files = dir.listFiles(new FileFilter(){
				@Override
				public boolean accept(File pathname) {
					if(!pathname.isDirectory()) return false;
					String name = pathname.getName();
					if(name.startsWith(mmcname)){
						return true;
					}else{
						return false;
					}
				}
			});
			if( (files==null) || (files.length<1)){
				return null;
			}


			// Only the first matching child is read; if there are several, which one comes first
			// depends on listFiles order.
			dir = new File(files[0].getPath() +	"/type");

			if(!dir.exists()) return null;

			// 读取mmc卡的type
			LineNumberReader reader = new LineNumberReader(new FileReader(dir));
			mmcType = reader.readLine();
			reader.close();
		}catch(IOException e){
			e.printStackTrace();
		}

		return mmcType;
	}

	/**
	 * 得到SDCard的CID号
	 * @param index mmc index
	 * @return  sdcard的cid
	 */
	public static String getSDCardCID(int index){
		// Uses the same lookup as readMmcType but reads the cid file instead. It returns null when
		// there is no card child, no cid file, or the read fails. index is a host number such as
		// those from getMMCList.
		String cid = null;
		try{
			String dirName = "/sys/class/mmc_host/mmc" + index;
			final String mmcname = "mmc"+index +":";

			File dir = new File(dirName);
			File[] files = dir.listFiles(new FileFilter(){
				@Override
				public boolean accept(File pathname) {
					if(!pathname.isDirectory()) return false;
					String name = pathname.getName();
					if(name.startsWith(mmcname)){
						return true;
					}else{
						return false;
					}
				}
			});
			if( (files==null) || (files.length<1)){
				return null;
			}

			dir = new File(files[0].getPath() +	"/cid");

			if(!dir.exists()) return null;

			// 读取cid
			LineNumberReader reader = new LineNumberReader(new FileReader(dir));
			cid = reader.readLine();
			reader.close();
		}catch(IOException e){
			e.printStackTrace();
		}

		return cid;
	}

}
