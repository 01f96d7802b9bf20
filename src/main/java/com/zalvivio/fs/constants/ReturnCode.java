/*
 * Server rtcode values, kept as strings and compared with equals.
 */
package com.zalvivio.fs.constants;

public class ReturnCode {
	public static final String ResultOk = "200";// 正常返回
	
	public static final String Error_OldPs = "202";// 原密码错误

	public static final String No_regist = "207";// 用户未注册

	public static final String Pic_to_max = "209";
}
