/*
 * Reads screen size from the context's display metrics, rounds the width to a resolution bucket,
 * measures a view's natural height and reports the platform API level. The methods share no state.
 */
package com.zalvivio.fs.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

public class DeviceUtils {

	public static final int SCREEN_1280P = 1280, SCREEN_1080P = 1080,SCREEN_720P = 720, SCREEN_480P = 480,
			SCREEN_360P = 360, SCREEN_240P = 240;

	public static int getScreenHeight(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// Returns -1 when no display metrics are available.
		return null != dm ? dm.heightPixels : -1;
	}
	public static final int getScreenWidth(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return displayMetrics.widthPixels;
	}

	/**
	 * 获取屏幕的尺寸
	 */
	public static int getDeviceScreen(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (null == dm) {
			return -1;
		}
		int screenWidth = dm.widthPixels;

		// Buckets include their upper bound: a width of 720 returns 720, 721 returns 1080, and any
		// width over 1080 returns 1280 whatever the actual width.
		if (screenWidth <= SCREEN_240P) {
			return SCREEN_240P;
		} else if (screenWidth > SCREEN_240P && screenWidth <= SCREEN_360P) {
			return SCREEN_360P;
		} else if (screenWidth > SCREEN_360P && screenWidth <= SCREEN_480P) {
			return SCREEN_480P;
		} else if (screenWidth > SCREEN_480P && screenWidth <= SCREEN_720P) {
			return SCREEN_720P;
		} else if (screenWidth > SCREEN_720P && screenWidth <= SCREEN_1080P) {
			return SCREEN_1080P;
		} else {
			return SCREEN_1280P;
		}

	}
	
	/**
	 * 计算view的高度
	 */
	public static int getHeight(View view){
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs let the view take its desired size with no parent limit. The call
		// changes the view's measured dimensions as a side effect, and the height is read back
		// afterwards.
		view.measure(w, h);
		return view.getMeasuredHeight();
	}
	
	public static int getOSVersionCode() {
		return Build.VERSION.SDK_INT;
	}

}
