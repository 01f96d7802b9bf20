package com.zalvivio.fs.engine;

import com.zalvivio.fs.net.JsonGetCallback;

import java.util.List;

/**
 * Every method returns void and answers through the callback. Portrait is a list of strings while
 * the other profile fields are single strings; paging and type arguments here are strings.
 */
public interface UserCenterEngine
{

	/**
	 * 修改用户基本资料
	 * 
	 * @param userId
	 * @param token
	 * @param name 用户名
	 * @param portrait 图像
	 * @param sex
	 * @param signature 签名
	 * @param jsonCallback
	 */
	void modifyUserBasicInfo(final String userId, final String token, final String name, final List<String> portrait, final String sex, final String signature, final JsonGetCallback jsonCallback);

	/**
	 * 查询我的专辑
	 * 
	 * @param userId
	 * @param token
	 * @param page 页码
	 * @param pageSize 每页显示的数量
	 * @param type 查询的专辑类型
	 *            1：查自己或他人非匿名专辑 2：查询自己和贵宾匿名专辑  3，4：查询他人已删除公开或匿名专辑
	 * @param categoryId 分类id
	 * @param jsonCallback
	 */
	void queryMyselfAlbum(final String userId, final String token, final String page, final String pageSize, final String type, final String categoryId, final JsonGetCallback jsonCallback);

	/**
	 * 查询我的关注
	 * 
	 * @param userId
	 * @param token
	 * @param page 页码
	 * @param pageSize 每页显示的数量
	 * @param type 查询的关注类型  1：查询已关注用户或专辑
	 *                             2查询手动删除关注用户或专辑
	 * @param extra
	 */
	void queryMyselfAttention(final String userId, final String token, final String page, final String pageSize, final String type, final String extra, final JsonGetCallback jsonCallback);

	/**
	 * Sends title and content under userId and token; the outcome arrives only through the
	 * callback.
	 */
	void addFeedback(final String userId, final String token, final String title, final String content, final JsonGetCallback jsonCallback);

	/**
	 * 绑定手机号
	 * @param userId
	 * @param token
	 * @param phoneNumberStr
	 * @param smsCode
	 * @param jsonCallback
	 */
	void boundUserPhone(final String userId, final String token, final String phoneNumberStr, final String smsCode, final JsonGetCallback jsonCallback);

}
