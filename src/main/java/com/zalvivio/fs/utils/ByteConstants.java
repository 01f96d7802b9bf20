/*
 * Binary byte-size constants (1 KB = 1024 bytes); the class cannot be instantiated.
 */
package com.zalvivio.fs.utils;

/**
 *  字节单位常量 
 */
public class ByteConstants {

	public static final int KB = 1024;
	
	public static final int MB = 1024 * 1024;

	private ByteConstants() {
	}
}
