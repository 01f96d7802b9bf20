/*
 * Logs warnings under one tag; a null message prints as "null".
 */
package com.zalvivio.fs.log;

import android.util.Log;

public class XjLog {
	private static final String TAG = "XjLog";

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
