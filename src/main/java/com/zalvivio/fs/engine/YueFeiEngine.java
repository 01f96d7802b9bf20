package com.zalvivio.fs.engine;

import com.zalvivio.fs.net.JsonGetCallback;

/**
 * All arguments, including times, counts and prices, are strings, so callers format numbers
 * themselves. Several methods take both extra and extra2 of the same type, so swapping them still
 * compiles; keep the declared order. queryLoffeDetails takes extra2 before token, unlike the
 * others. kickOffFromLoffe's auditStatus uses the 0 to 5 codes listed on it, and queryLoffeList's
 * type uses the 1 to 7 codes listed there.
 */
public interface YueFeiEngine {
	/**
	 * 创建约覅
	 */
	void createLoffe(final String userId, final String token, final String name, final String intro, final String location, final String theme, final String beginTime, final String endTime,
                     final String cover, final String extra, final String maxMembers, final String extra2, final JsonGetCallback jsonCallback);

	/**
	 * 签到名单列表
	 *
	 * @param userId
	 * @param token
	 * @param extra
	 * @param page
	 * @param pageSize
	 */
	void signInLoffeList(final String userId, final String token, final String extra, final String page, final String pageSize, final JsonGetCallback jsonCallback);

	/**
	 * 签到
	 *
	 * @param userId
	 * @param token
	 * @param extra
	 * @param signInTime
	 * @param position
	 * @param extra2
	 */
	void signInLoffe(final String userId, final String token, final String extra, final String signInTime, final String position, final String extra2, final JsonGetCallback jsonCallback);

	/**
	 * 查询约覅明细
	 */
	void queryLoffeDetails(final String userId, final String extra2, final String token, final JsonGetCallback jsonCallback);

	/**
	 * 查询我创建参与的约覅列表
	 */
	void queryMyLoffeList(final String userId, final String token, final String page, final String pageSize, final JsonGetCallback jsonCallback);

	/**
	 * 解散约覅
	 */
	void dissolveLoffe(final String userId, final String token, final String extra, final String isInviterIdentity, final String extra2, final JsonGetCallback jsonCallback);

	/**
	 * 审核成员状态
	 * 0：还未开始审核 1：前往审核 2：审核不同意该玩家加入 3 被踢出群聊 4：进入群聊 5：退出群聊试用期
	 */
	void kickOffFromLoffe(final String userId, final String token, final String extra, final String isInviterIdentity, final String auditStatus, final String extra2, final JsonGetCallback jsonCallback);

	/**
	 * 退出约覅
	 */
	void quitLoffe(final String userId, final String token, final String extra, final String isInviterIdentity, final JsonGetCallback jsonCallback);

	/**
	 * 约覅入群(支付宝充值也放在该方法里)
	 */
	void joinLoffe(final String userId, final String token, final String extra, final String count, final String seatNo, final String orderPrice, final JsonGetCallback jsonCallback);

	/**
	 * 昵称查询约覅
	 */
	void queryLoffeListByUserName(final String userId, final String token, final String extra, final String pageSize, final JsonGetCallback jsonCallback);

	/**
	 * 根据条件查询约覅列表
	 * 1： 速约 2 ：附近约 3：地区约 4：最热约 5：用户关注约 6：所有约（用于未登录状态下查询所有约覅）7：最新约覅
	 *
	 * @param type
	 * @param extra
	 * @param userId
	 * @param token
	 * @param page
	 * @param pageSize
	 * @param jsonCallback
	 */
	void queryLoffeList(final String userId, final String token, final String page, final String pageSize, final String type, final String extra, final JsonGetCallback jsonCallback);
}
