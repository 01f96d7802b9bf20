/*
 * Int request codes for picture picking, photo shooting, returning home and logout; every value
 * here is distinct, so one result handler can tell them apart.
 */
package com.zalvivio.fs.commons;

/**
 * 公共常量
 */
public class RequestType {
    /*** 现显示无上限的图片界面 */
    public static final int No_LIMIT_PIC = 20;
    /*** 显示一张图片,可以裁剪 */
    public static final int ONLY_ONE_PIC_CROP = 15;
    /*** 仅返回一张图片 */
    public static final int ONLY_ONE_PIC = 10;
    public static final int CAN_SELECT_NUMBER_PIC = 30;
    public static final int SHOW_BIG_PIC = 40;
    //刷新显示大图的数量
    public static final int SHOW_BIG_PIC_COMPLETE = 45;
    public static final int TO_SHOOT_PHOTO = 50;
    //返回首页
    public static final int RESUME_VIEW = 60;
    //登陆
    public static final int LOGIN_OUT = 70;
}
