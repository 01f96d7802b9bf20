package com.zalvivio.fs.engine;

import com.zalvivio.fs.net.JsonGetAdapterCallback;
import com.zalvivio.fs.net.JsonGetCallback;

/**
 * Each method answers through its callback; only addPraiseOrBooing takes a JsonGetAdapterCallback
 * and an int type, the others take string types. queryQuestionList and replyOrDetailsQuestion take
 * pageSize before page.
 */
public interface QuestionEngine {

	 
	 /**
	  * 发表问题
	  * @param userId  用户Id
	  * @param token 登录口令
	  * @param content  问题内容
	  * @param type     1:发表问题 2:删除问题  3:发表回答 4：删除回答
	  */
	 void publishQuestion(final String userId, final String token, final String content, final String type, final JsonGetCallback jsonCallback);
	 
	 /**
	  * 搜索问题
	  * @param type 
		        *       1：查找未删除的搜索记录  2：查找已删除的搜索内容 3: 清空搜索记录
	  */
	 void queryQuestionListByContent(final String userId, final String token, final String content, final String page, final String type, final JsonGetCallback jsonCallback);
	 
	 /**
	  * 查询未删除的问题列表
	  *    type 1: 查询未删除的问题列表  2：查询已删除的问题列表
	  */
	 void queryQuestionList(final String userId, final String token, final String pageSize, final String page, final String type, final JsonGetCallback jsonCallback);

	 /**
	  * 回答问题或者查询回答
	  */
	 void replyOrDetailsQuestion(final String userId, final String token, final String pageSize, final String page, final String extra, final String replyHisCommnetId, final String cataGoryId, final String type, final JsonGetCallback jsonCallback);
	
	 
	 /**
	  * 点赞
	  */
	void addPraiseOrBooing(final String userId, final String token, final String praiseUserId, final String content, final int type, final JsonGetAdapterCallback jsonCallback);
}
