/*
 * Process-wide mutable request defaults and current user values; statisticalKey is built once,
 * when the class loads, from the external storage directory.
 */
package com.zalvivio.fs.commons;

import android.os.Environment;

/**
 * 公共参数
 */
public class Params {
    public static String pageSize = "20";
    public static String appSign = "0";
    public static String userStatus = "0";
    public static String userId = "";
    public static String token = "";
    public static String statisticalKey = Environment.getExternalStorageDirectory().toString()+"/roseapp/content.txt";
}
