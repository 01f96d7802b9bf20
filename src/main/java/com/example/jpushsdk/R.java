package com.example.jpushsdk;

/**
 * @class 极光推送R文件
 * 
 */
public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f08004b;
		public static final int activity_vertical_margin = 0x7f08004c;
	}

	public static final class string {
		public static final int action_settings = 0x7f0b0016;
		public static final int app_name = 0x7f0b0014;
		public static final int hello_world = 0x7f0b0015;
	}
}
