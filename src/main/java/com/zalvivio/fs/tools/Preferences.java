/*
 * Keeps the user's nickname and brief description in the private "imconfig" SharedPreferences file
 * through one process-wide instance.
 */
package com.zalvivio.fs.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 进行SharedPreferences的管理
 * 将简单的数据进行存储
 * @filename  Preferences.java
 * 
 */
public class Preferences {
	private static Preferences instance=null;
	private SharedPreferences.Editor mEditor;
	private  SharedPreferences mPref;
	private Preferences(Context context){
		mPref=context.getSharedPreferences("imconfig", 0);
		mEditor=mPref.edit();
	}
	
	/**
	 * The first caller's context opens the preferences; later calls return the same instance and
	 * ignore their context argument.
	 */
	public synchronized static Preferences getInstance(Context context){
		if(instance==null)
			instance=new Preferences(context);
		return instance;
	}
	
	/**
	 * 保存昵称到本地
	 * @param niaName
	 */
	public void setNiaName(String niaName){
		// The single editor is shared by both setters, and commit writes synchronously on the
		// calling thread before returning.
		mEditor.putString("nickName", niaName);
		mEditor.commit();
	}
	
	public String getNiaName(){
		// Returns null until a nickname has been saved.
		return mPref.getString("nickName", null);
	}
	
	/**
	 * 保存用户简介
	 * @param info
	 */
	public void setBriefInfo(String info){
		mEditor.putString("abstract", info);
		mEditor.commit();
	}
	
	public String getBriefInfo(){
		return mPref.getString("abstract", null);
	}
}
