/*
 * Speech settings: voice mode, voice folder, play list size, mute flag and volume.
 */
package com.sydedex.naviapi.tts;

/**
 * 语音参数
 */
public class TTSOptions {
	public String voiceMode;
	/** 语音库路径 */
	public String voiceResPath;
	/** 播报长度 */
	public int listSize;
	public boolean volumnMute;
	public int volumnValue;
}
