/*
 * Fronts three groups of native engine calls: keyword search (first-letter, name and around
 * searches), administrative-area lookups and type lookups. Every method forwards to one engine
 * call and returns its result as is, with caller-supplied objects such as IntValue,
 * SearchResultInfo, AdminInfo or TypeInfo passed along as holders. Each group has its own init and
 * exit pair (init/exit, adInit/adExit, tmInit/tmExit). setEngine must be called first, since
 * engine stays null until then.
 */
package com.sydedex.naviapi;

import com.sydedex.naviapi.search.AdminInfo;
import com.sydedex.naviapi.search.GetIconPoint;
import com.sydedex.naviapi.search.SearchResultInfo;
import com.sydedex.naviapi.search.TypeInfo;
import com.sydedex.naviapi.type.IntValue;
import com.sydedex.naviapi.type.NSLonLat;
import com.sydedex.naviapi.type.StringValue;

public class SearchAPI {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SearchAPI instance;
	private static NativeMapEngine engine;
	
	public static SearchAPI getInstance() {
		if (instance == null) {
			instance = new SearchAPI();
		}
		return instance;
	}
	
	
	/**
	 * Writes the static engine field, so one call configures every SearchAPI object.
	 */
	void setEngine(NativeMapEngine engine) {
		this.engine = engine;
	}
	

	public boolean init(String path) {
		return engine.NS_SEARCH_Init(path);
	}

	public void exit() {
		engine.NS_SEARCH_Exit();
	}

	/**
	 * Resets the first-letter search with candidate names, a default city code and two mode
	 * values. The letter input, backspace, start and record methods below act on the same
	 * engine-side search.
	 */
	public boolean resetFirstLetterEngine(String[] names, String defaultCityCode, int searchMode, int mapMode) {
		return engine.NS_SEARCH_ResetFirstLetterEngine(names, defaultCityCode,searchMode, mapMode);
	}

	/**
	 * Single-character, whole-string and backspace inputs each return the engine's string and pass
	 * count along as a holder.
	 */
	public String inputFirstLetter(char word, IntValue count) {
		return engine.NS_SEARCH_InputFirstLetter(word, count);
	}

	public String inputFirstLetters(String letters, IntValue count) {
		return engine.NS_SEARCH_InputFirstLetters(letters, count);
	}

	public String firstLetterSearchBackSpace(IntValue count) {
		return engine.NS_SEARCH_FirstLetterSearchBackSpace(count);
	}

	public int startFirstLetterSearch() {
		return engine.NS_SEARCH_StartFirstLetterSearch();
	}

	public boolean getFirstLetterRecordByIndex(int index, SearchResultInfo info) {
		return engine.NS_SEARCH_GetFirstLetterRecordByIndex(index, info);
	}

	/**
	 * Name search mirrors the first-letter group, with its own reset, input, backspace, start and
	 * record calls.
	 */
	public boolean resetNameSearchEngine(String[] name, String code, int searchMode) {
		return engine.NS_SEARCH_ResetNameSearchEngine(name, code,searchMode);
	}

	public String inputName(String word, IntValue count) {
		return engine.NS_SEARCH_InputName(word, count);
	}

	public String nameSearchBackSpace(IntValue count) {
		return engine.NS_SEARCH_NameSearchBackSpace(count);
	}

	public int startNameSearch() {
		return engine.NS_SEARCH_StartNameSearch();
	}

	public boolean getNameRecordByIndex(int index, SearchResultInfo info) {
		return engine.NS_SEARCH_GetNameRecordByIndex(index, info);
	}


	/**
	 * The around search takes one center, while the line variant takes an array of centers.
	 * Records from either are read through getAroundRecordByIndex into a GetIconPoint.
	 */
	public int startAroundSearch(String[] type, int count, NSLonLat center, String code,  boolean prov) {
		return engine.NS_SEARCH_StartAroundSearch(type, count, center, code, prov);
	}
	

	public int startLineAroundSearch(String[] type, int count, NSLonLat[] center, String code,  boolean prov) {
		return engine.NS_SEARCH_StartLineAroundSearch(type, count, center,code, prov);
	}


	public boolean getAroundRecordByIndex(int index, GetIconPoint iconInfo) {
		return engine.NS_SEARCH_GetAroundRecordByIndex(index, iconInfo);
	}

	/**
	 * adInit and adExit bracket the administrative-area calls below, separately from init and
	 * exit.
	 */
	public boolean adInit(String path){
		return engine.NS_AD_Init(path);
	}
	public void adExit(){
		engine.NS_AD_Exit();
	}
	public boolean isMunicipalities(String code){
		return engine.NS_AD_IsMunicipalities(code);
	}
	public boolean getADNameByCode(String code,StringValue strAdminName,StringValue strCityName,StringValue strProvinceName){
		return engine.NS_AD_GetADNameByCode(code, strAdminName, strCityName, strProvinceName);
	}
	/**
	 * Forwards to NS_AD_GetProvinceCount.
	 */
	public int getProviceCount(){
		return engine.NS_AD_GetProvinceCount();
	}
	public boolean getProvince(int index, AdminInfo info){
		return engine.NS_AD_GetProvince(index, info);
	}
	/**
	 * City and county lookups take a parent code plus an index into that parent's entries.
	 */
	public boolean getCity(String code,int index, AdminInfo info){
		return engine.NS_AD_GetCity(code, index, info);
	}
	public boolean getCounty(String code,int index, AdminInfo info){
		return engine.NS_AD_GetCounty(code, index, info);
	}
	public boolean getADInfoByCode(String code,AdminInfo info){
		return engine.NS_AD_GetADInfoByCode(code, info);
	}
	public int getIndexByFirstLetter(String code,char whatFirstLetter,int districtOrCity){
		return engine.NS_AD_GetIndexByFirstLetter(code, whatFirstLetter, districtOrCity);
	}
	public int getProvIndexByFirstLetter(char whatFirstLetter){
		return engine.NS_AD_GetProvIndexByFirstLetter(whatFirstLetter);
	}
	
	/**
	 * tmInit and tmExit bracket the type calls. getSType and getAType take a parent code and
	 * index, like getCity.
	 */
	public boolean tmInit(String path){
		return engine.NS_TM_Init(path);
	}
	public void tmExit(){
		engine.NS_TM_Exit();
	}
	public int getOTypeCount(){
		return engine.NS_TM_GetOTypeCount();
	}
	public boolean getOType(int ioIndex,TypeInfo info){
		return engine.NS_TM_GetOType(ioIndex, info);
	}
	public boolean getSType(String code,int ioIndex, TypeInfo info){
		return engine.NS_TM_GetSType(code, ioIndex, info);
	}
	public boolean getAType(String code,int ioIndex, TypeInfo info){
		return engine.NS_TM_GetAType(code, ioIndex, info);
	}
	public boolean getTypeInfoByCode(String code,TypeInfo info){
		return engine.NS_TM_GetTypeInfoByCode(code, info);
	}
}
