package com.zalvivio.fs.tools;

import android.content.Context;
import android.os.Environment;

import java.util.Locale;

public class Utility {
	/** True for a file name with a picture's extension (jpg, jpeg, png, gif, bmp). */
	public static boolean isImage(String name) {
		String lower = name.toLowerCase(Locale.US);
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
				|| lower.endsWith(".gif") || lower.endsWith(".bmp");
	}

	public static boolean isSDcardOK() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void showToast(Context context, String text) {
		PromptManager.showToast(context, text);
	}
}
