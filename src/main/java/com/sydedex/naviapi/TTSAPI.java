/*
 * Wraps the engine's speech calls: init, queued content by level, volume and mute, registered
 * voice files and the speaking role. Most methods forward directly. init first checks that the
 * voice resource path exists, and the role methods translate between Const role values and engine
 * codes. setEngine must run before use.
 */
package com.sydedex.naviapi;

import com.sydedex.naviapi.tts.TTSOptions;
import com.sydedex.naviapi.type.Const;

import java.io.File;

public class TTSAPI {
	
	private static TTSAPI instance;
	/**
	 * Static and set through setEngine on any instance, so all TTSAPI objects share it.
	 */
	private static NativeMapEngine engine;
	
	public static TTSAPI getInstance() {
		if (instance == null) {
			instance = new TTSAPI();
		}
		return instance;
	}
	
	void setEngine(NativeMapEngine engine) {
		this.engine = engine;
	}

	/**
	 * Returns false without calling the engine when options.voiceResPath does not exist; a null
	 * path throws from the File constructor instead.
	 */
	public boolean init(TTSOptions options){
		File file = new File(options.voiceResPath);
		if(!file.exists()){
			return false;
		}
		return engine.NS_TTS_Init(options);
	}
	
	public void exit(){
		engine.NS_TTS_Exit();
	}
	
	public void addPlayContent(String content, int level){
		engine.NS_TTS_AddPlayContent(content, level);
	}
	
	public void stopPlay(int level){
		engine.NS_TTS_StopPlay(level);
	}
	
	public void setVolumn(int volumn){
		engine.NS_TTS_SetVolumn(volumn);
	}
	
	public int getVolumn(){
	 	return engine.NS_TTS_GetVolumn();
	}
	
	public void setMuteVolumn(boolean on){
		engine.NS_TTS_SetMuteVolumn(on);
	}
	
	public boolean isMuteVolumn(){
		return engine.NS_TTS_IsMuteVolumn();
	}
	
	public void playTTSVoice(long type){
		engine.NS_TTS_PlayTTSVoice(type);
	}
	
	/**
	 * Takes the same long type value that playTTSVoice receives.
	 */
	public void regTTSVoice(long type, String filePath){
		engine.NS_TTS_RegTTSVoice(type, filePath);
	}
	
	public void soundPlayComplete(int result){
		engine.NS_TTS_SoundPlayComplete(result);
	}
	
	//voice type
	
	public void setPlayRole(int role){
		// Maps public roles onto engine codes, so ROLE_SICHUAN becomes 14. Any other role sends 0.
		int newRole = 0;
		// Case labels must be distinct constants, so this only compiles while every Const role
		// value differs.
		switch(role){
		case Const.ROLE_MANDARIN:newRole = 3;break;
		case Const.ROLE_NORTHEAST:newRole = 11;break;
		case Const.ROLE_SICHUAN:newRole = 14;break;
		case Const.ROLE_CANTONESE:newRole = 15;break;
		case Const.ROLE_TAIWANESE:newRole = 22;break;
		case Const.ROLE_HUNAN:newRole = 24;break;
		case Const.ROLE_HENAN:newRole = 25;break;
		}
		engine.NS_TTS_SetPlayRole(newRole);
	}
	
	public int getPlayRole(){
		// Inverse of setPlayRole, so engine code 14 returns ROLE_SICHUAN. Any engine value outside
		// the table returns 0.
		int role = engine.NS_TTS_GetPlayRole();
		int newRole = 0;
		switch(role){
		case 3:newRole = Const.ROLE_MANDARIN;break;
		case 11:newRole = Const.ROLE_NORTHEAST;break;
		case 14:newRole = Const.ROLE_SICHUAN;break;
		case 15:newRole = Const.ROLE_CANTONESE;break;
		case 22:newRole = Const.ROLE_TAIWANESE;break;
		case 24:newRole = Const.ROLE_HUNAN;break;
		case 25:newRole = Const.ROLE_HENAN;break;
		}
		return newRole;
	}
	
}
