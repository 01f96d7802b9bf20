// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project; not the real library.
package com.lidroid.xutils.util;

import android.util.Log;

/** Debug logging under a tag prefix that the callers set. */
public class LogUtils {
    public static String customTagPrefix = "";
    public static boolean allowD = true;
    public static boolean allowI = true;

    public static void d(String content) {
        if (allowD) Log.d(customTagPrefix, String.valueOf(content));
    }
}
