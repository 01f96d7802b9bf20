package com.zalvivio.fs.net;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Builds the JSON request bodies for the network calls. Every builder fills one shared map and
 * copies it into a new JSONObject, so each returned object holds only the keys that builder put.
 * All values are strings.
 */
public class VolleyParams {
	/**
	 * Created lazily by getInstance() and never replaced after that, so every caller shares one
	 * instance and one parameter map.
	 */
	private static VolleyParams paramsHelper = null;


	/**
	 * Holds the object most recently built by any builder. Each builder overwrites it and returns
	 * the same reference, so this field is not a stable place to keep a result.
	 */
	private JSONObject jsonObject;
	/**
	 * The shared scratch map. It is assigned only in the constructor, and builders reuse it after
	 * emptying it through clear(). It must be emptied before filling; otherwise keys from the
	 * previous request, such as othersUserId or nowPage, would carry over into the next body.
	 */
	private HashMap<String, String> params = null;

	/**
	 * Private so that getInstance() is the only way to obtain an instance.
	 */
	private VolleyParams() {
        params = new HashMap<String,String>();
	}

	/**
	 * The first call creates the instance. Later calls return that same object without creating
	 * another.
	 */
	public static VolleyParams getInstance() {
		if(paramsHelper==null){
			paramsHelper = new VolleyParams();
		}
		return paramsHelper;
	}

    /**
     * 查询用户状态
     * @param token
     * @param appSign
     * @param userId
     * @return
     */

    public JSONObject queryUserStatus(String token, String appSign, String userId) {
        // Empties the shared map before filling it. Without this, a query built after a paged
        // request would still carry nowPage and pageSize.
        clear();
        params.put("token", token);
        params.put("appSign", appSign);
        params.put("userId", userId);
        // The JSONObject constructor copies the map entries, so the returned object keeps its keys
        // when the next builder clears the map. Key order in the output follows HashMap iteration,
        // not the order of the put calls above.
        jsonObject = new JSONObject(params);
        return jsonObject;

    }

    /**
     * 查询他人‘我的’详细信息
     * @param token
     * @param appSign
     * @param userId
     * @param othersUserId
     * @return
     */

    public JSONObject queryOthersInformation(String token, String appSign, String userId, String othersUserId) {
        clear();
        params.put("appSign", appSign);
        params.put("token", token);
        params.put("userId", userId);
        params.put("othersUserId", othersUserId);
        jsonObject = new JSONObject(params);
        return jsonObject;
    }

    /**
     * 查询他人tip列表
     * @param token
     * @param appSign
     * @param userId
     * @param othersUserId
     * @param nowPage
     * @param pageSize
     * @return
     */

    public JSONObject queryOthersTipList(String token, String appSign, String userId, String othersUserId, String nowPage, String pageSize) {
        clear();
        params.put("appSign", appSign);
        params.put("token", token);
        params.put("userId", userId);
        params.put("othersUserId", othersUserId);
        // Paging values go out as JSON strings, not numbers. For example, nowPage "1" and pageSize
        // "10" become "nowPage":"1","pageSize":"10".
        params.put("nowPage", nowPage);
        params.put("pageSize", pageSize);
        jsonObject = new JSONObject(params);
        return jsonObject;
    }

	/**
	 * 查询他人Day-Lf列表
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param othersUserId
	 * @param nowPage
	 * @param pageSize
	 * @return
	 */
	public JSONObject queryOthersLFoffeInfoList(String token, String appSign, String userId, String othersUserId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("othersUserId", othersUserId);
		params.put("nowPage", nowPage);
		params.put("pageSize",pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 给评论添加赞
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param commentId
	 * @return
	 */
	public JSONObject addCommentPraise(String token, String appSign, String userId, String commentId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("userId", userId);
		params.put("commentId", commentId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 重置密码
	 * @param appSign
	 * @param userPhone
	 * @param userPwd
	 * @return
	 */
	public JSONObject resetPwd(String appSign, String userPhone, String userPwd) {
		// This local map shadows the shared field, and clear() is not called. The shared map is
		// left untouched, and the body holds exactly these three keys.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appSign", appSign);
		params.put("userPhone", userPhone);
		params.put("userPwd", userPwd);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 用户登录
	 * @param appSign
	 * @param mobileNumber
	 * @param userPwd
	 * @param UUID
	 * @return
	 */

	public JSONObject userLogin(String appSign, String mobileNumber, String userPwd, String UUID) {
		clear();
		params.put("appSign", appSign);
		params.put("mobileNumber", mobileNumber);
		params.put("userPwd", userPwd);
		// The UUID argument goes out under the key "userAlias", not "UUID".
		params.put("userAlias", UUID);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}
	
	/**
	 * 第三方登录
	 * @param appSign
	 * @param thirduId
	 * @param thirdType
	 * @param nkName
	 * @param userPhotoUrl
	 * @param UUID
	 * @return
	 */
	public JSONObject thirdPartyLogin(String appSign, String thirduId, String thirdType, String nkName, String userPhotoUrl, String UUID) {
		clear();
		params.put("appSign", appSign);
		params.put("thirduId", thirduId);
		params.put("thirdType", thirdType);
		params.put("nkName", nkName);
		params.put("userPhotoUrl", userPhotoUrl);
		// As in userLogin, the UUID argument goes out under "userAlias".
		params.put("userAlias", UUID);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 检查手机号是否注册过
	 * @param appSign
	 * @param userPhone
	 * @return
	 */
	public JSONObject checkUserIsRegisted(String appSign, String userPhone) {
		clear();
		params.put("appSign", appSign);
		params.put("userPhone", userPhone);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询用户基本信息
	 * @param token
	 * @param appSign
	 * @param userId
	 * @return
	 */
	public JSONObject queryUserBasicInfo(String token, String appSign,
                                         String userId) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询评论回复信息 queryCommentReplyInfo
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 */
	public JSONObject queryCommentReplyInfo(String token, String appSign, String userId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询新的回复tip信息 queryReplyTipInfo
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 */
	public JSONObject queryReplyTipInfo(String token, String appSign, String userId, String nowPage,
			String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询系统消息 querySysMessageInfo
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 */
	public JSONObject querySysMessageInfo(String token, String appSign, String userId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询我的的粉丝信息 queryFansList
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 */
	public JSONObject queryFansList(String token, String appSign, String userId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询他人粉丝信息 queryOthersFansInfoList
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param othersUserId
	 * @param nowPage
	 * @param pageSize
	 */
	public JSONObject queryOthersFansInfoList(String token, String appSign, String userId, String othersUserId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("othersUserId", othersUserId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询他人关注信息 queryOthersAttentionInfoList
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param othersUserId
	 * @param nowPage
	 * @param pageSize
	 */
	public JSONObject queryOthersAttentionInfoList(String token, String appSign, String userId,String othersUserId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("othersUserId", othersUserId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询已关注人的信息列表 queryAttendUserList
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 */
	public JSONObject queryAttendUserList(String token, String appSign, String userId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询已关注人的tip列表 queryAttentedTipList
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 */
	public JSONObject queryAttentedTipList(String token, String appSign, String userId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 内容查看后更新用户已关注人的阅读信息 attentionBeenViewed
	 * 
	 * @param token
	 * @param appSign
	 * @param contentId
	 */
	public JSONObject attentionBeenViewed(String token, String appSign, String contentId) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("contentId", contentId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询我的Tips queryMyTipsList
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 */
	public JSONObject queryMyTipsList(String token, String appSign, String userId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 我的收藏     -----> 					queryMyCollectArticleList  queryMyCollectTipsList
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 * @return
	 */
	public JSONObject queryMyCollectArticleList(String token, String appSign, String userId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * Produces exactly the same keys as queryMyCollectArticleList. The two returned objects cannot
	 * be told apart by their content.
	 */
	public JSONObject queryMyCollectTipsList(String token, String appSign, String userId, String nowPage, String pageSize) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 增加阅读数
	 * 
	 * @param token
	 * @param appSign
	 * @param articleId
	 * @return
	 */
	public JSONObject addArtViewCount(String token, String appSign, String articleId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("articleId", articleId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 退出登录
	 * 
	 * @param userId
	 * @return
	 */
	public JSONObject userLogOut(String userId) {
		// The body holds only userId, with no token or appSign, unlike the other builders.
		clear();
		params.put("userId", userId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 新增意见反馈         	addFeedback
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param feedbackContent
	 * @return
	 */
	public JSONObject addFeedback(String token, String appSign, String userId, String feedbackContent) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("feedbackContent", feedbackContent);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 修改密码                modifyPwd
	 * 
	 * @param appSign
	 * @param userId
	 * @param userOldPwd
	 * @param userNewPwd
	 * @return
	 */
	public JSONObject modifyPwd(String appSign, String userId, String userOldPwd, String userNewPwd) {
		// The body has no token key. It identifies the user by userId alone, alongside the old and
		// new passwords.
		clear();
		params.put("appSign", appSign);
		params.put("userId", userId);
		params.put("userOldPwd", userOldPwd);
		params.put("userNewPwd", userNewPwd);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 关注操作 operationAttention
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param othersUserId
	 * @param attentionType
	 * @return
	 */
	public JSONObject operationAttention(String token, String appSign, String userId, String othersUserId, String attentionType) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		params.put("othersUserId", othersUserId);
		params.put("attentionType", attentionType);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 已阅读文章上报 articleHasBeenViewed
	 * 
	 * @param token
	 * @param appSign
	 * @param replyId
	 */
	public JSONObject articleHasBeenViewed(final String token, final String appSign, final String replyId) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		// The replyId argument goes out under "contentId". That is the same key tipHasBeenViewed
		// and attentionBeenViewed use for their content id.
		params.put("contentId", replyId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 已阅读TIP上报	 tipHasBeenViewed
	 * 
	 * @param token
	 * @param appSign
	 * @param contentId
	 */
	public JSONObject tipHasBeenViewed(final String token, final String appSign, final String contentId) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("contentId", contentId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询我的标签列表	 queryLabelList
	 * 
	 * @param token
	 * @param appSign
	 * @return
	 */
	public JSONObject queryLabelList(String token, String appSign) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询内容列表 queryContentInfo
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param channelId
	 * @param nowPage
	 * @param pageSize
	 * @return
	 */
	public JSONObject queryContentInfo(String token, String appSign, String userId, String channelId, String nowPage, String pageSize) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("userId", userId);
		params.put("channelId", channelId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);

		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 通过话题类型ID查询话题列表(更多) queryMoreTopicListById
	 * 
	 * @param token
	 * @param appSign
	 * @param topicTypeId
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public JSONObject queryMoreTopicListById(String token, String appSign, String topicTypeId, String pageNum, String pageSize) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("topicTypeId", topicTypeId);
		// This builder names its page number "pageNum". The other paged builders use "nowPage".
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询话题浏览信息列表 queryTopicSummaryList
	 * 
	 * @param token
	 * @param appSign
	 * @return
	 */
	public JSONObject queryTopicSummaryList(String token, String appSign) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询文章详情		queryArticleDeatails
	 * 
	 * @param token
	 * @param appSign
	 * @param articleId
	 * @param userId
	 * @return
	 */
	public JSONObject queryArticleDeatails(String token, String appSign, String articleId, String userId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("articleId", articleId);
		params.put("userId", userId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询文章评论列表queryCommentList
	 * 
	 * @param token
	 * @param appSign
	 * @param articleId
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 * @return
	 */
	public JSONObject queryCommentList(String token, String appSign, String articleId, String userId, String nowPage, String pageSize) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("articleId", articleId);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 发布节点回应 publishComment
	 * 
	 * @param token
	 * @param appSign
	 * @param commentText
	 * @param userId
	 * @param articleId
	 * @return
	 */
	public JSONObject publishComment(String token, String appSign, String commentText, String userId, String articleId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("commentText", commentText);
		params.put("userId", userId);
		params.put("articleId", articleId);

		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 添加或取消收藏 addOrCancleCollect
	 * 
	 * @param token
	 * @param appSign
	 * @param articleId
	 * @param userId
	 * @param collectSign
	 * @return
	 */
	public JSONObject addOrCancleCollect(String token, String appSign, String articleId, String userId, String collectSign) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("articleId", articleId);
		params.put("userId", userId);
		params.put("collectSign", collectSign);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 回复评论 replyComment
	 * 
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param articleId
	 * @param superUserId
	 * @param comContent
	 * @param superCommentId
	 * @return
	 */
	public JSONObject replyComment(String token, String appSign, String userId, String articleId, String superUserId, String comContent, String superCommentId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("userId", userId);
		params.put("articleId", articleId);
		params.put("superUserId", superUserId);
		params.put("comContent", comContent);
		params.put("superCommentId", superCommentId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询TIP频道 queryTipChannelInfo
	 * 
	 * @param token
	 * @param appSign
	 * @return
	 */
	public JSONObject queryTipChannelInfo(String token, String appSign) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询置顶帖子list queryForumTopList
	 * @param token
	 * @param appSign
	 * @param userId
	 * @return
	 */
	public JSONObject queryForumTopList(String token, String appSign, String userId) {
		clear();
		params.put("appSign", appSign);
		params.put("token", token);
		params.put("userId", userId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询TIP列表 queryTipDataInfo
	 * @param token
	 * @param appSign
	 * @param channelId
	 * @param nowPage
	 * @param pageSize
	 * @param userId
	 * @return
	 */
	public JSONObject queryTipDataInfo(String token, String appSign, String channelId, String nowPage, String pageSize, String userId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("channelId", channelId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		params.put("userId", userId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询标签下的HOTTIP list queryHotTipsList
	 * @param token
	 * @param appSign
	 * @param labelId
	 * @param nowPage
	 * @param pageSize
	 * @param userId
	 * @return
	 */
	public JSONObject queryHotTipsList(String token, String appSign, String labelId, String nowPage, String pageSize, String userId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("labelId", labelId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		params.put("userId", userId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询二级频道帖子list queryParentForumList
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param subBBSId
	 * @param nowPage
	 * @param pageSize
	 * @param sortType
	 * @return
	 */
	public JSONObject queryParentForumList(String token, String appSign, String userId, String subBBSId, String nowPage, String pageSize, String sortType) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("userId", userId);
		params.put("subBBSId", subBBSId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		params.put("sortType", sortType);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 添加或取消收藏Tip addOrCancleCollectTip
	 * 
	 * @param token
	 * @param appSign
	 * @param tipId
	 * @param userId
	 * @param opSign
	 * @return
	 */
	public JSONObject addOrCancleCollectTip(String token, String appSign, String tipId, String userId, String opSign) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("tipId", tipId);
		params.put("userId", userId);
		params.put("opSign", opSign);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询Tip详情 queryTipDetails
	 * @param token
	 * @param appSign
	 * @param tipId
	 * @param userId
	 * @return
	 */
	public JSONObject queryTipDetails(String token, String appSign, String tipId, String userId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("tipId", tipId);
		params.put("userId", userId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询活动列表 getEventList
	 * 
	 * @param token
	 * @param appSign
	 * @param nowPage
	 * @param pageSize
	 * @return
	 */
	public JSONObject getEventList(final String token, final String appSign, String nowPage, String pageSize) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询我的活动列表 queryMyLoffeList
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param cityId
	 * @return
	 */
	public JSONObject queryMyLoffeList(String token, String appSign, String userId, String cityId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("userId", userId);
		params.put("cityId", cityId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询活动列表 queryLoffeList
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param cityId
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	public JSONObject queryLoffeList(String token, String appSign, String userId, String cityId, String longitude, String latitude) {
		clear();
		// This local map shadows the shared field. The clear() above empties the shared map, but
		// the body is built only from this local map, so the shared map stays empty afterwards.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("userId", userId);
		params.put("cityId", cityId);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 创建活动    createLoffe
	 * @param token
	 * @param appSign
	 * @param theme
	 * @param description
	 * @param address
	 * @param showTime
	 * @param personNumberLimit
	 * @param userId
	 * @param userPhone
	 * @param cityId
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	public JSONObject createLoffe(String token, String appSign, String theme, String description, String address, String showTime, String personNumberLimit,
								  String userId, String userPhone, String cityId, String longitude, String latitude) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("theme", theme);
		params.put("description", description);
		params.put("address", address);
		params.put("showTime", showTime);
		params.put("personNumberLimit", personNumberLimit);
		params.put("userId", userId);
		params.put("userPhone", userPhone);
		params.put("cityId", cityId);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 活动签到参与人员列表  signInLoffeList
	 * @param token
	 * @param appSign
	 * @param loffeId
	 * @param nowPage
	 * @param pageSize
	 * @return
	 */
	public JSONObject signInLoffeList(String token, String appSign, String loffeId, String nowPage, String pageSize) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("loffeId", loffeId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 人员签到  signInLoffe
	 * @param token
	 * @param appSign
	 * @param loffeId
	 * @param userId
	 * @param nowPage
	 * @param pageSize
	 * @return
	 */
	public JSONObject signInLoffe(String token, String appSign, String loffeId, String userId, String nowPage, String pageSize) {
		// Besides loffeId and userId, the sign-in body also carries nowPage and pageSize.
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("loffeId", loffeId);
		params.put("userId", userId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 活动踢人  kickOffFromLoffe
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param lofferId
	 * @param nowPage
	 * @param pageSize
	 * @return
	 */
	public JSONObject kickOffFromLoffe(String token, String appSign, String userId, String lofferId, String nowPage, String pageSize) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("userId", userId);
		// The lofferId argument goes out under the key "loffeId", the same key signInLoffeList and
		// signInLoffe use.
		params.put("loffeId", lofferId);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 查询活动的具体详情 queryLoffeDetails
	 * @param token
	 * @param appSign
	 * @param activityId
	 * @return
	 */
	public JSONObject queryLoffeDetails(String token, String appSign, String activityId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		// The activity builders use two different key names for the activity id. This one,
		// quitLoffe, dissolveLoffe and joinLoffe send "activityId", while signInLoffeList,
		// signInLoffe and kickOffFromLoffe send "loffeId".
		params.put("activityId", activityId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}
	
	/**
	 * 退出活动中    quitLoffe
	 * @param token
	 * @param appSign
	 * @param activityId
	 * @param userId
	 * @return
	 */
	public JSONObject quitLoffe(String token, String appSign, String activityId, String userId) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("activityId", activityId);
		params.put("userId", userId);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 解散活动  dissolveLoffe
	 * @param token
	 * @param appSign
	 * @param activityId
	 * @param userId
	 * @param dissolution
	 * @return
	 */
	public JSONObject dissolveLoffe(String token, String appSign, String activityId, String userId, String dissolution) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("activityId", activityId);
		params.put("userId", userId);
		params.put("dissolution", dissolution);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * 搜索框信息         searchContentInfo
	 * @param token
	 * @param appSign
	 * @param userId
	 * @param searchStr
	 * @param nowPage
	 * @param pageSize
	 * @param searchActionCode
	 * @return
	 */
	public JSONObject searchContentInfo(final String token, final String appSign, String userId, String searchStr,
										String nowPage, String pageSize, String searchActionCode) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("userId", userId);
		params.put("searchStr", searchStr);
		params.put("nowPage", nowPage);
		params.put("pageSize", pageSize);
		params.put("searchActionCode", searchActionCode);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}
	
	/**
	 * 申请加入 		 joinLoffe
	 * @param token
	 * @param appSign
	 * @param activityId
	 * @param userId
	 * @param userName
	 * @param userPhone
	 * @return
	 */
	public JSONObject joinLoffe(String token, String appSign, String activityId, String userId, String userName, String userPhone) {
		clear();
		params.put("token", token);
		params.put("appSign", appSign);
		params.put("activityId", activityId);
		params.put("userId", userId);
		params.put("userName", userName);
		params.put("userPhone", userPhone);
		jsonObject = new JSONObject(params);
		return jsonObject;
	}

	/**
	 * Resets the shared map so each builder starts from no keys. Every builder that fills the
	 * shared map calls this before its first put. Calling it on an already empty map does nothing.
	 */
	private void clear() {
		if (params.size() > 0)
			params.clear();
	}
}
