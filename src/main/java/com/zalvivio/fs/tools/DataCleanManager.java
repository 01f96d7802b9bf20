/*
 * Measures and empties the app's internal and external cache directories; both public methods walk
 * the same two roots, skip the external one when the platform reports none, and recurse through
 * subfolders.
 */
package com.zalvivio.fs.tools;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external): their size and clearing them.
 */
public class DataCleanManager {

	/** The size of the cache folders, e.g. "0.0KB", "1.5MB". */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		// Below 1 MiB the total is shown in KB, otherwise in MB; for example, exactly 1048576
		// bytes fails the test and gives 1048576/1024/1024 = "1.0MB".
		return size < 1024 * 1024 ? String.format(Locale.US, "%.1fKB", size / 1024f)
				: String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			// Each child is emptied before it is deleted because File.delete fails on a non-empty
			// directory; the two cache roots themselves are kept.
			child.delete();
		}
	}
}
