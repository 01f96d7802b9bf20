/*
 * Keeps the server addresses as string constants. Most entries are endpoint paths appended to IP,
 * so each one resolves to a full https URL under a single base. A few page and share URLs are full
 * http addresses containing format specifiers, which must be filled before use. All are
 * compile-time constants, so code that uses them has the values inlined and must be recompiled
 * after a change.
 */
package com.zalvivio.fs.api;

/**
 * 接口常量
 */
public class ApiUrlConstant {

    /**
     * Base host with no trailing slash, unlike IP.
     */
    public static final String SCHEME = "http://service.example";

    public static final String SUBJECT = "%s/PEONY/";

    public static final String SUBJECT_SCHEME = "http://portal.example";

    public static final String SUBJECT_DETAIlS = "%s/PEONY/gotoTopicListContentPage?topicId=%d";

    public static final String IP = "https://service.example/ROSE/app/";

    /**
     * Same host and root as IP, but over http, without the app segment and without a trailing
     * slash.
     */
    public static final String IMAGE_IP = "http://service.example/ROSE";

    /**
     * Each %d template needs an integral id; articleId 7 gives
     * "...ArtImgTextTemplate?articleId=7".
     */
    public static final String ARTICLE_DETAILS = "http://service.example/ROSE/ArtImgTextTemplate?articleId=%d";

    /**
     * The share templates sit under the same app path as IP, but over http.
     */
    public static final String SHARE_ARTICLE = "http://service.example/ROSE/app/ArticleShare?articleId=%d";

    public static final String SHARE_TIP = "http://service.example/ROSE/app/TipShare?tipId=%d";

    /**
     * Unlike its neighbours this takes %s, so a String tip id works directly, and a number is
     * printed through its toString.
     */
    public static final String FORUM_DETAILS = "http://service.example/ROSE/TipImgTextTemplate?tipId=%s";

    /**
     * Points into the static resources folder rather than the app path, and needs an integral
     * articleId.
     */
    public static final String VIDEO_URL = "http://service.example/ROSE/resources/html/videoDetails.html?articleId=%d";

    public static final String SHARE_IOFFE = "http://service.example/ROSE/fsweb/html/loffe.html?loffeId=%d";

    /**
     * 登录
     */
    public static final String USER_LOGIN = IP + "userLogin";

    /**
     * 第三方登录
     */
    public static final String THIRD_PARTY_LOGIN = IP + "thirdPartyLogin";

    /**
     * 注销
     */
    public static final String USER_LOGOUT = IP + "userLogOut";

    /**
     * 用户注册
     */
    public static final String USER_REGISTER = IP + "userRegister";

    /**
     * 查询交流贴首页文章标题
     */
    public static final String QUERY_HOT_TIPS_LIST = IP + "queryHotTipsList";

    /**
     * 查询用户状态
     */
    public static final String QUERY_USER_STATUS = IP + "queryUserStatus";

    /**
     * 检查用户是否注册
     */
    public static final String CHECK_USER_ISREGISTED = IP + "checkUserIsRegisted";

    /**
     * 发布或回复交流贴
     */
    public static final String PUBLISH_OR_REPLY_TIP = IP + "publishOrReplyTip";

    /**
     * 修改登录密码
     */
    public static final String MODIFY_PWD = IP + "modifyPwd";

    /**
     * 重设登录密码
     */
    public static final String RESET_PWD = IP + "resetPwd";

    /**
     * 查询已关注帖子列表
     */
    public static final String QUERY_ATTENTED_TIPLIST = IP + "queryAttentedTipList";

    /**
     * 添加反馈
     */
    public static final String ADD_FEEDBACK = IP + "addFeedback";

    /**
     * 查询话题一级内容列表
     */
    public static final String QUERY_MORE_LIST = IP + "queryMoreTopicListById";

    /**
     * 查询话题摘要
     */
    public static final String QUERY_SUMMARY_LIST = IP + "queryTopicSummaryList";

    /**
     * 查询圈子详情
     */
    public static final String QUERY_LOFFE_DETAILS = IP + "queryLoffeDetails";

    /**
     * 查询我参予的圈子
     */
    public static final String QUERY_MY_LOFFELIST = IP + "queryMyLoffeList";

    /**
     * 查询交流贴一级内容列表
     */
    public static final String QUERY_FORUM_TIP_LIST = IP + "queryForumTipList";

    /**
     * 查询用户基本信息
     */
    public static final String QUERY_USER_BASICINFO = IP + "queryUserDynamicInformation";

    /**
     * 修改用户基本信息
     */
    public static final String MODIFY_USER_BASICINFO = IP + "modifyUserBasicInfo";

    /**
     * 发表或回复评论
     */
    public static final String PUBLISH_COMMENT = IP + "publishComment";

    /**
     * 回复评论
     */
    public static final String REPLY_COMMENT = IP + "replyComment";

    /**
     * 查询评论列表
     */
    public static final String QUERY_COMMENT_LIST = IP + "queryCommentList";

    /**
     * 查询未读回帖信息
     */
    public static final String QUERY_REPLY_TIPINFO = IP + "queryReplyTipInfo";

    /**
     * 添加收藏贴子
     */
    public static final String ADD_OR_CANCLE_COLLECTTIP = IP + "addOrCancleCollectTip";

    /**
     * 添加、取消收藏版面
     */
    public static final String ADD_OR_CANCLE_COLLECT_FORUM = IP + "addOrCancleCollectForum";

    /**
     * 查询帖子评论回复信息列表
     */
    public static final String QUERY_COMMENT_REPLYINFO = IP + "queryCommentReplyInfos";

    /**
     * 查询关注文章列表(我的)
     */
    public static final String QUERY_MY_COLLECTARTICLELIST = IP + "queryMyArticleCollectionList";

    /**
     * 查询关注帖子列表(我的)
     */
    public static final String QUERY_MY_COLLECTTIPSLIST = IP + "queryMyCollectTipsList";

    /**
     * 查询帖子列表(TA人的)
     */
    public static final String QUERY_OTHERS_TIPLIST = IP + "queryOthersTipList";

    /**
     * 查询粉丝列表(TA人的)
     */
    public static final String QUERY_OTHERS_FANSINFOLIST = IP + "queryOthersFansInfoList";

    /**
     * 查询关注圈子列表(TA人的)
     */
    public static final String QUERY_OTHERS_LFOFFEINFOLIST = IP + "queryOthersLFoffeInfoList";

    /**
     * 查询动态(TA人的)
     */
    public static final String QUERY_OTHERS_INFORMATION = IP + "queryOthersInformation";

    /**
     * 追加或取消关注
     */
    public static final String OPERATION_ATTENTION = IP + "operationAttention";

    /**
     * 查询关注的圈子列表(TA人的)
     */
    public static final String QUERY_LOFFELIST_BYUSERNAME = IP + "queryLoffeListByUserName";

    /**
     * 查询帖子列表(我的)
     */
    public static final String QUERY_MY_TIPSLIST = IP + "queryMyTipList";

    /**
     * 查询关注用户信息列表-个人中心
     */
    public static final String QUERY_ATTEND_USERLIST = IP + "queryAttentedUserList";
    /**
     * 查询粉丝列表-个人中心
     */
    public static final String QUERY_FANSLIST = IP + "queryFansList";
    /**
     * 查询关注用户信息列表(TA人的)
     */
    public static final String QUERY_OTHERS_ATTENTIONINFOLIST = IP + "queryOthersAttentionInfoList";

    public static final String QUERY_PARENT_FORUMLIST = IP + "queryParentForumList";

    /**
     * 查询关注话题列表
     */
    public static final String QUERY_MY_COLLECTFORUMLIST = IP + "queryMyCollectForumList";

    /**
     * 查询版面
     */
    public static final String QUERY_SUB_FORUM_LIST = IP + "querySubForumList";

    /**
     * 查询帖子
     */
    public static final String QUERY_FORUM_TOP_LIST = IP + "queryForumTopList";
    /**
     * 查询包含tag信息的 版面信息
     */
    public static final String QUERY_TIP_CHANNELINFO = IP + "queryTipChannelInfo";

    public static final String QUERY_TIP_DATA_INFO = IP + "queryTipDataInfo";

    /**
     * 查询频道列表
     */
    public static final String QUERY_CHANNEL_LIST = IP + "queryNewChannelList";

    /**
     * 创建圈子
     */
    public static final String CREATE_LOFFE = IP + "createLoffe";
    /**
     * 解散圈子
     */
    public static final String DISSOLVE_LOFFE = IP + "dissolveLoffe";
    /**
     * 踢出圈子
     */
    public static final String KICKOFF_FROM_LOFFE = IP + "kickOffFromLoffeTiChu";
    /**
     * 退出圈子
     */
    public static final String QUIT_LOFFE = IP + "quitLoffer";
    /**
     * 查询圈子列表
     */
    public static final String QUERY_LOFFE_LIST = IP + "queryLoffeList";
    /**
     * 加入圈子
     */
    public static final String JOIN_LOFFE = IP + "joinLoffer";

    /**
     * The two paths differ only by the List suffix and are separate endpoints.
     */
    public static final String SIGNIN_LOFFE = IP + "signInLoffe";
    public static final String SIGNIN_LOFFELIST = IP + "signInLoffeList";

    public static final String CREATE_ALBUM = IP + "createAlbum";
    /**
     * The path text, spelling included, is used verbatim, so it must match the server exactly.
     */
    public static final String QUERY_ALBUM_DEATAILS = IP + "queryAlbumDeatails";

    /**
     * Querying and searching content use separate paths under the same base.
     */
    public static final String QUERY_CONTENT_INFO = IP + "queryContentInfo";
    public static final String SEARCH_CONTENT_INFO = IP + "searchContentInfo";
    /**
     * The constant name differs from its path: requests go to queryTipJumpDetail.
     */
    public static final String QUERY_TIP_DETAILS = IP + "queryTipJumpDetail";//交流帖

    /**
     * A paged list, the details and a single page are three separate activity paths, each appended
     * to IP.
     */
    public static final String QUERY_ACTIVITY_PAGELIST = IP + "queryActivityPageList";
    public static final String QUERY_ACTIVITY_DETAILS = IP + "queryActivityDetails";//活动详情页
    public static final String QUERY_ACTIVITY_PAGE = IP + "queryActivityPage";
    public static final String QUERY_ARTICLE_DETAILS = IP + "queryArticleJumpDetail";//文章详情页

    /**
     * 统计文章浏览量
     */
    public static final String AAD_ARTVIEWCOUNT = IP + "addArtViewCount";

    /**
     * The path ends in StatisticalData, although the constant name ends in DATE.
     */
    public static final String PULL_STATISTICALDATE = IP + "pullStatisticalData";

    /**
     * 查询最新信息
     */
    public static final String QUERY_LATEST_INFO = IP + "queryLatestInfo";

    /**
     * 添加、取消收藏
     */
    public static final String ADD_OR_CANCLE_COLLECT = IP + "addOrCancleCollect";

    /**
     * 点赞，取消点赞
     */
    public static final String ADD_OR_CANCLE_PRAISE = IP + "addCommentPraise";

    /**
     * 查询圈子互请列表
     */
    public static final String QUERY_QUESTIONLIST_BYCONTENT = IP + "queryQuestionListByContent";

    /**
     * Requests go to querySystemMessageList; the constant name does not spell out the path.
     */
    public static final String QUERY_SYS_MESSAGEINFO = IP + "querySystemMessageList";

    /**
     * 已读标记
     */
    public static final String ARTICLE_HASBEEN_VIEWED = IP + "articleHasBeenViewed";
    /**
     * TipReplyAdapter.cancelRedPoint posts its JSON body here to mark a tip viewed.
     */
    public static final String TIP_HASBEEN_VIEWED = IP + "tipHasBeenViewed";
    public static final String ATTENTION_BEENVIEWED = IP + "attentionBeenViewed";
    /**
     * The read-sign endpoints share one prefix and differ by suffixes after an underscore, and
     * those suffixes are part of the path itself.
     */
    public static final String UPDATE_REPLY_READSIGN = IP + "updateReplyReadSign";
    public static final String UPDATE_REPLY_READSIGN_CLICKPRAISE = IP + "updateReplyReadSign_clickPraise";
    public static final String UPDATE_REPLY_READSIGN_CLICKREPLY = IP + "updateReplyReadSign_clickReply";
    public static final String UPDATE_REPLY_READSIGN_CLICKREPLYTIP = IP + "updateReplyReadSign_clickReplyTip";
    /**
     * The tip variants use updateReplyTipReadSign, a prefix separate from the ones above.
     */
    public static final String UPDATE_REPLY_TIPREADSIGN = IP + "updateReplyTipReadSign";
    public static final String UPDATE_REPLY_TIPREADSIGN_CLICKREPLYTIP = IP + "updateReplyTipReadSign_clickReplyTip";

}
