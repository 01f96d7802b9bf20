/*
 * Shows a short toast by delegating to PromptManager.showToast.
 */
package com.zalvivio.fs.tools;

import android.content.Context;

public class ToastUtil {
	public static void shortToast(Context context, String text) {
		PromptManager.showToast(context, text);
	}
}
