/*
 * Activity page and sign-up list queries; both return void, so results arrive through the passed
 * JsonGetCallback.
 */
package com.zalvivio.fs.engine;

import com.zalvivio.fs.net.JsonGetCallback;

public interface ActivityEngine {

	
	 /**
	  * 查询活动资料
	  */
	 void queryActivityPage(String userId,String token,String type,String extra,JsonGetCallback jsonCallback);
	 
	 /**
	  * 查询活动报名列表
	  */
	 void queryActivityPageList(String userId,String token,String type,String extra,String page,String pageSize,JsonGetCallback jsonCallback);
}
