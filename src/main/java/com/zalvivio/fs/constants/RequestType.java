/*
 * Integer codes for starting activities for a result and for result codes. SignListAdapter sets
 * RESUME_VIEW as a result on success, and YueFeiInfoListAdapter uses it as a request code.
 */
package com.zalvivio.fs.constants;

public class RequestType {

	public final static int ONLY_ONE_PIC = 10;// 只能选择一张图片

	public final static int ONLY_ONE_PIC_CROP = 15;// 选择一张图片并且裁剪

	public final static int No_LIMIT_PIC = 20;// 不限制选择图片的张数

	public final static int CAN_SELECT_NUMBER_PIC = 30;// 只可以选择指定的图片张数

	public final static int SHOW_BIG_PIC = 40;

	public final static int TO_SHOOT_PHOTO = 50;

	public final static int RESUME_VIEW = 60;// 签到重新刷新界面

	public final static int LOGIN_OUT = 70;// 登出

	public final static int SHOW_BIG_PIC_COMPLETE = 45;// 大图生成并进行保存之后

}
