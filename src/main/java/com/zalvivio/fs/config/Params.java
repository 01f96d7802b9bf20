/*
 * Mutable static fields hold process-wide request settings that any class can read or overwrite.
 * statisticalKey is built once, when the class first loads, from the external storage directory at
 * that moment.
 */
package com.zalvivio.fs.config;

import android.os.Environment;

/**
 * 系统参数
 * 
 */
public class Params {
	/* 分页参数 */
	public static String pageSize = "20";
	/* 令牌 */
	public static String token = "";
	public static String appSign = "0";
	public static String userId = "";
	/** 用户状态 */
	public static String userStatus = "0";
	// 分享统计的key的文件的路径
	public static String  statisticalKey=Environment.getExternalStorageDirectory().toString()+"/roseapp/content.txt";
}
