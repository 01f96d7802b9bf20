/*
 * Holds app-wide constants and byModifyView, a mutable static flag that any code can set and read.
 */
package com.zalvivio.fs.constants;

public  class ConstantValue {
	
	public static boolean  byModifyView=false;//标示从修改界面进来 
	
	public final static String THREAD_LOGIN = "thread";//第三方登录
	public final static String NORMAL_LOGIN = "normal";//非第三方登录
	
	public final static String DESCRIPTOR = "com.umeng.share";
	
	
	
	/**
	 * Maps an index from 0 to 6 to a store label. Any other index, negative ones included, keeps
	 * the default label; for example, 9 returns the default.
	 */
	public static String getAppStore(int whichAppStore) {
		String appStore = "Umeng";
		switch (whichAppStore) {
		case 0:
			appStore = "360AppStore";
			break;

		case 1:
			appStore = "wdjAppStore";
			break;

		case 2:
			appStore = "anzhiAppStore";
			break;
		case 3:
			appStore = "XiaoMiAppStore";
			break;

		case 4:
			appStore = "BaiDuAppStore";
			break;

		case 5:
			appStore = "SouGouAppStore";
			break;
		case 6:
			appStore = "OppoAppStore";
			break;

		default:
			break;
		}
		return appStore;
	}

}
