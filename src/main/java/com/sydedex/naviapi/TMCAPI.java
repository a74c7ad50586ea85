/*
 * Forwards update start and stop, interval get and set, and status queries to the engine's NS_TMC
 * calls; the static engine is null until setEngine runs.
 */
package com.sydedex.naviapi;

public class TMCAPI {
	
	private static TMCAPI instance;
	private static NativeMapEngine engine;
	
	public static TMCAPI getInstance() {
		if (instance == null) {
			instance = new TMCAPI();
		}
		return instance;
	}
	
	void setEngine(NativeMapEngine engine) {
		this.engine = engine;
	}

	public void startUpdate(){
		engine.NS_TMC_StartUpdate();
	}
	
	public void stopUpdate(){
		engine.NS_TMC_StopUpdate();
	}
	
	public void setUpdateTime(int interval){
		engine.NS_TMC_SetUpdateTime(interval);
	}
	
	public int getUpdateTime(){
		return engine.NS_TMC_GetUpdateTime();
	}
	
	public String getCurUpdateTime(){
		return engine.NS_TMC_GetCurUpdateTime();
	}
	
	public int isNewDataAvalable(){
		return engine.NS_TMC_IsNewDataAvalable();
	}
}
