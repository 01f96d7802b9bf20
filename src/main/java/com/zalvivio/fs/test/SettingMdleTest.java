/*
 * Manual checks of SettingEngineImpl: each method builds a new SettingEngineImpl, makes one call
 * with fixed sample phone numbers, ids and passwords, and prints the returned string to standard
 * output instead of asserting on it. The methods share no state, so they can run in any order.
 */
package com.zalvivio.fs.test;

import android.test.AndroidTestCase;

import com.zalvivio.fs.engine.engineImpl.SettingEngineImpl;
import com.zalvivio.fs.utils.MD5Util;

import java.util.HashMap;

public class SettingMdleTest extends AndroidTestCase{
	
	public void textLaunchEvents() {
		SettingEngineImpl settingEngineImpl = new SettingEngineImpl();
		// Passwords pass through MD5Util.MD5 before reaching the engine, the same as in the login
		// and password-update calls, so the engine receives the hashed text rather than the plain
		// password.
		String result = settingEngineImpl.pUserRegister("100", "13000000000", MD5Util.MD5("123456"));
		System.out.println("result = " + result);
    }
	
	public void textUserLogin() {
		SettingEngineImpl settingEngineImpl = new SettingEngineImpl();
		// Uses the same phone number and the MD5 of the same password as the registration call
		// above, plus a third argument of "1".
		String result = settingEngineImpl.pUserLogin("13000000000",MD5Util.MD5("123456"),"1");
		System.out.println("result = " + result);
    }
	
	public void textUpdatePasswd() {
		SettingEngineImpl settingEngineImpl = new SettingEngineImpl();
		String result = settingEngineImpl.pUpdatePasswd("13000000000", MD5Util.MD5("12345"),MD5Util.MD5("aaaaaa"));
		System.out.println("result = " + result);
    }
	
	public void textUserAffxInfo() {
		SettingEngineImpl settingEngineImpl = new SettingEngineImpl();
		String result = settingEngineImpl.pUserAffxInfo("1", "1","13000000000","haha");
		System.out.println("result = " + result);
    }
	
	public void textPraiseAlbumContent() {
		SettingEngineImpl settingEngineImpl = new SettingEngineImpl();
		String result = settingEngineImpl.pPraiseAlbumContent("9", "2","2",null);
		System.out.println("result = " + result);
    }
	
	public void textCreateCover() {
		SettingEngineImpl settingEngineImpl = new SettingEngineImpl();
		HashMap<String, Object> params = new HashMap<String,Object>();
		params.put("id1", "1234");
		params.put("id2", "1235");
		params.put("id3", "1236");
		params.put("id4", "1237");
		String result = settingEngineImpl.pCreateCover("9", "3","3","1","{}");
		System.out.println("result = " + result);
    }
	
	public void textPraiseAlbum() {
		SettingEngineImpl settingEngineImpl = new SettingEngineImpl();
		String result = settingEngineImpl.pPraiseAlbum("1", "1");
		System.out.println("result = " + result);
    }
	
	public void textShowAlbumDetail() {
		SettingEngineImpl settingEngineImpl = new SettingEngineImpl();
		String result = settingEngineImpl.pShowAlbumDetail("1", "2");
		System.out.println("result = " + result);
    }
	
	public void textUserHome() {
		SettingEngineImpl settingEngineImpl = new SettingEngineImpl();
		String result = settingEngineImpl.pUserHome("2", "1");
		System.out.println("result = " + result);
    }
	

}
