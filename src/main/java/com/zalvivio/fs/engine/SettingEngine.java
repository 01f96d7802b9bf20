package com.zalvivio.fs.engine;

import com.zalvivio.fs.net.JsonGetCallback;

import java.util.List;

/**
 * Results come only through the callback. userRegister and resetPwd share the phoneNumber,
 * password, smsCode order, and userRegister adds a paramsList. checkUserIsRegisted takes userId
 * before phoneNumber, while userLogin takes it after the password.
 */
public interface SettingEngine
{
	/**
	 * 用户登录
	 * 
	 * @param userName 用户名
	 * @param password 密码
	 * @param userId
	 * @param jsonCallback
	 */
	void userLogin(final String userName, final String password, final String userId, final JsonGetCallback jsonCallback);

	/**
	 * 用户注册
	 * @param phoneNumber 手机号
	 * @param password 密码
	 * @param smsCode 短信验证码
	 * @param jsonCallback
	 */
	void userRegister(final String phoneNumber, final String password, final String smsCode,final String recommandNumber, final List<String> paramsList, final JsonGetCallback jsonCallback);

	/**
	 * 验证手机号
	 * @param phoneNumber
	 * @param jsonCallback
	 */
	void checkUserIsRegisted(final String userId, final String phoneNumber, final JsonGetCallback jsonCallback);

	/**
	 * 重置密码
	 * @param phoneNumber 手机号
	 * @param password 密码
	 * @param smsCode 短信验证码
	 * @param jsonCallback
	 */
	void resetPwd(final String phoneNumber, final String password, final String smsCode, final JsonGetCallback jsonCallback);

	/**
	 * 修改密码
	 *        userId  用户Id
	 *        token用户登录口令
	 *        oldPassword  旧密码
	 *        newPassword  新密码
	 */
	void modifyPwd(final String userId, final String token, final String oldPassword, final String newPassword, final JsonGetCallback jsonCallback);

	/**
	 * 第三方登录
	 * @param userId
	 * @param userNickName
	 * @param type
	 * @param icon
	 * @param extra 
	 * @param jsonCallback
	 */
	void thirdPartyLogin(final String userId, final String userNickName, final String type, final String icon, final String extra, final JsonGetCallback jsonCallback);

	/*
	 * The album version's calls to its servlets (FSApp/app/servlets/*): each waits for the reply
	 * and returns its text.
	 */
	String pUserLogin(String userPhone, String userPwd, String version);

	String pCreateCover(String userId, String imgPath, String title, String text, String labels);

	String pUserHome(String operId, String userId);

	String pPraiseAlbumContent(String userId, String albumId, String text, List imgPaths);

	String pShowAlbumDetail(String userId, String albumId);

	String pUpdateCover(String userId, String albumId, String imgPath);

	String pMainPage(String userId, String pageSize, String classId);

	String pPublishComment(String userId, String albumId, String superId, String date, String content);

	String pFeedBack(String userId, String appVersion, String oneAnswer, String twoAnswer, String thereAnswer);

	String pPraiseAlbum(String albumId, String userId);

	String pUpdatePasswd(String userPhone, String oldPwd, String newPwd);

	String pShowVersion();

}
