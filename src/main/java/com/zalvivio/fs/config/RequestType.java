/*
 * Distinct int codes for picking, cropping, viewing and shooting pictures, returning to the
 * foreground and signing out. The values are 10, 15, 20, 30, 40, 45, 50, 0x03c (60) and 0x046
 * (70), so no two collide in one switch or request-code check.
 */
package com.zalvivio.fs.config;

public class RequestType {

	/**
	 * 请求单个图片
	 */
	public static final int ONLY_ONE_PIC = 10;
	/**
	 * 请求单个图片 裁剪
	 */
	public static final int ONLY_ONE_PIC_CROP = 15;
	/**
	 * 请求多个图片
	 */
	public static final int No_LIMIT_PIC = 20;
	/**
	 * 可选择 多张图片
	 */
	public static final int CAN_SELECT_NUMBER_PIC = 30;

	/**
	 * 查看大图
	 */
	public static final int SHOW_BIG_PIC = 40;
	/**
	 * 查看大图 完成
	 */
	public static final int SHOW_BIG_PIC_COMPLETE = 45;
	/**
	 * 照相
	 */
	public static final int TO_SHOOT_PHOTO = 50;

	/**
	 * 回到前台
	 */
	public static final int RESUME_VIEW = 0x03c;

	/**
	 * 退出当前账号
	 */
	public static final int LOGIN_OUT = 0x046;
}
