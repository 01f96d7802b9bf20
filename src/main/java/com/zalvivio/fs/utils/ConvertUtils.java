/*
 * Hands dp conversion to ScreenUtils, so both round the same way.
 */
package com.zalvivio.fs.utils;

import android.content.Context;

/**
 * Unit conversion.
 */
public class ConvertUtils {

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
