package com.zalvivio.fs.engine;

import com.zalvivio.fs.net.JsonGetCallback;

import java.util.List;

/**
 * Every call returns void and reports only through the JsonGetCallback passed last, so results
 * must be handled there. Argument order is not uniform: token comes third in queryHomePage, fourth
 * in searchAlbum and second in queryPraiseList, so match each signature rather than copying
 * another call. Paging values are ints in queryHomePage, queryAlbumDeatails, searchAlbum and
 * queryAttentionList but strings in queryPraiseList and queryUserInfoDeatails. addOrCanclePraise
 * takes both an int albumId and a string albumdId. In createAlbum the three JSON arguments share
 * one type, so swapping them still compiles; keep the declared order.
 */
public interface HomeEngine
{

	/**
	 * http 查询首页资料
	 * @param userId 用户id
	 * @param type
	 * @param token 用户登录口令
	 * @param page 如果此值为空就查询所有；否则就分页查询
	 * @param pageSize
	 * @param categoryId 分类Id
	 * @param jsonCallback
	 */
	void queryHomePage(final String userId, final int type, final String token, final int page, final int pageSize,final int categoryId, final JsonGetCallback jsonCallback);

	/**
	 * 查询专辑资料
	 * @param userId
	 * @param albumId
	 */
	void queryAlbumDeatails(final String userId, final int page, final int pageSize, final int albumId, final int type, final JsonGetCallback jsonCallback);

	/**
	 * 获取分类列表
	 * @param jsonCallback
	 */
	void queryCategoryList(final String userId, final int page, final JsonGetCallback jsonCallback);

	/**
	 * 搜索专辑
	 * @param userId 用户id
	 * @param token 用户登录口令
	 * @param page 页码
	 * @param pageSize 每页显示数量
	 * @param jsonCallback
	 */
	void searchAlbum(final String userId, final String text, final int categoryId, final String token, final int page, final int pageSize, final String extra, final JsonGetCallback jsonCallback);
	
	/**
	 * 删除专辑
	 * @param token
	 * @param albumId
	 * @param jsonCallback
	 */
	void delAlbum(final String userId, final int albumId, final String token, final String extra, final JsonGetCallback jsonCallback);
	
	/**
	 * 添加用户专辑或者取消专辑
	 * @param token
	 * @param albumId
	 * @param jsonCallback
	 */
	void adOrCancleAttention(final String userId, final int albumId, final String token, final String extra, final int status, final JsonGetCallback jsonCallback);
	
	/**
	 * 专辑发表评论
	 * @param userId 用户id
	 * @param albumId 专辑id
	 * @param content 评论内容
	 * @param token 用户登录口令
	 * @param destory 专辑评论删除标识
	 */
	void publishComment(final String userId, final int albumId, final String token, final String rerurs, final String rege, final String content, final String destory, final JsonGetCallback jsonCallback);
	
	/**
	 * 点赞或者取消点赞
	 * @param userId 用户id
	 * @param albumdId 专辑id
	 * @param status 1为手动取消点赞
	 * @param token 用户登录口令
	 */
	void addOrCanclePraise(final String userId, final int albumId, final String token, final String albumdId, final String status, final JsonGetCallback jsonCallback);
	
	/**
	 * 删除专辑评论
	 * @param userId
	 * @param albumId
	 * @param commentId
	 */
	void delTAlbumComment(final String userId, final int albumId, final String token, final String commentId, final JsonGetCallback jsonCallback);
	
	
	/**
	 * 查询我关注的用户或者专辑列表
	 *@param userId 用户id
	 * @param page 页码
	 * @param pageSize 
	 * @param token 用户登录口令
	 * @param type 专辑类型
	 */
	void queryAttentionList(final String userId, final int type, final String token, final int page, final int pageSize, final JsonGetCallback jsonCallback);

	/**
	 * 查询点赞列表
	 * @param userId
	 * @param token
	 * @param page
	 * @param pageSize
	 * @param type 1：查询用户点赞列表 2：查询专辑点赞列表
	 * @param extra
	 * @param jsonCallback
	 */
	void queryPraiseList(final String userId, final String token, final String page, final String pageSize, final String type, final String extra, final JsonGetCallback jsonCallback);
	
	/**
	 * 查询用户专辑列表
	 * @param userId
	 * @param token
	 * @param page
	 * @param pageSize
	 * @param type 1：查询未删除列表  2：已删除列表
	 * @param jsonCallback
	 */
	void queryUserInfoDeatails(final String userId, final String token, final String page, final String pageSize, final String type, final JsonGetCallback jsonCallback);
	
	/**
	 * 添加专辑
	 * @param userId 用户Id
	 * @param token 用户登录口令
	 * @param albumContentDetailsJson 专辑明细json
	 * @param albumContentImageListJson 专辑标签id
	 * @param tagsJson 专辑图片json
	 * @param content 专辑内容
	 * @param cateGoryId 专辑分类id
	 */
	void createAlbum(final String userId, final String token, final String albumContentDetailsJson, final String albumContentImageListJson, final String tagsJson, final String content, final String cateGoryId, final List<String> paramsList, final JsonGetCallback jsonCallback);
}
