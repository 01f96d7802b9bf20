/*
 * Cache size limits: a fixed 40 MB disk cache and a memory cache of one sixth of the maximum heap.
 */
package com.zalvivio.fs.utils;

public class ConfigConstants {
	
	public static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;
	
	private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
	
	public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 6;

}
