/*
 * Builds the server addresses the app uses: an image host prefix, a share page format and the API
 * endpoints. Each endpoint is the private base IP joined with a method name, so changing IP moves
 * all of them at once. All are compile-time constants, so code using them holds the inlined
 * strings and must be recompiled after a change.
 */
package com.zalvivio.fs.constants;

public class UrlConstant {

    /************************************************************************ 服务器配置 ***********************************************************************************/
    // 图片
    public static final String IMAGE_IP = "http://server.example/FLYSHOW";
    /**
     * A format string for String.format with one integral album id: 42 gives a page address ending
     * in albumId=42, and a non-integral argument makes format throw.
     */
    public static final String SHARE = "http://server.example/FLYSHOW/fsweb/html/Shared.html?albumId=%d";

    // 接口

    private static final String IP = "https://server.example/FLYSHOW" + "/app/";

    /**
     * IP ends with a slash, so USER_REGISTER becomes the https base followed by /app/userRegister.
     */
    public static final String USER_REGISTER = IP + "userRegister";// 用户注册接口

    public static final String USER_LOGIN = IP + "userLogin";//用户登录接口

    public static final String MODIFY_PWD = IP + "modifyPwd";//设置或者修改密码接口

    public static final String RESET_PWD = IP + "resetPwd";// 重置密码接口

    public static final String THIRD_PARTY_LOGIN = IP + "thirdPartyLogin";// 第三方登录接口

    public static final String CHECK_USER_ISREGISTED = IP + "checkUserIsRegisted";// 校验第三方账号是否注册接口

    public static final String BOUND_USERPHONE = IP + "boundUserPhone";// 绑定用户手机号码接口

    /**
     * queryUserInfoDeatails and queryAlbumDeatails are sent with exactly this spelling; the path
     * depends on the literal, not the constant name.
     */
    public static final String QUERY_USERINFO_DEATAILS = IP + "queryUserInfoDeatails";// 获取用户信息接口

    public static final String MODIFY_USER_BASICINFO = IP + "modifyUserBasicInfo";// 修改用户基础信息接口

    public static final String AD_OR_CANCLE_ATTENTION = IP + "adOrCancleAttention";// 添加或取消关注用户接口

    public static final String QUERY_ATTENTION_LIST = IP + "queryAttentionList";// 获取我的关注用户列表接口

    public static final String QUERY_MYSELF_ALBUM = IP + "queryMyselfAlbum";// 获取自己的相册列表接口

    public static final String QUERY_PRAISE_LIST = IP + "queryPraiseList";// 查询赞赏说默列表

    public static final String ADD_OR_CANCCLE_PRAISE = IP + "addOrCanclePraise";// 添加或者取消赞或说默

    public static final String ADD_PRAISE_OR_BOOING = IP + "addPraiseOrBooing";// 添加赞或者说默

    public static final String QUERY_QUESTION_LIST = IP + "queryQuestionList";// 查询问答列表

    public static final String QUERY_QUESTIONLIST_BYCONTENT = IP + "queryQuestionListByContent";// 根据问题内容查询问题列表

    public static final String QUERY_CATEGORY_LIST = IP + "queryCategoryList";// 获取标签列表

    public static final String QUERY_ACTIVITY_PAGELIST = IP + "queryActivityPageList";// 获取活动列表

    public static final String QUERY_ACTIVITY_PAGE = IP + "queryActivityPage";// 查看某个活动详细信息

    /**
     * The path segment is the literal, not the constant name: JOIN_LOFFE ends in joinLoffer and
     * QUIT_LOFFE in quitLoffer.
     */
    public static final String JOIN_LOFFE = IP + "joinLoffer";// 参与约飞

    public static final String QUERY_LOFFE_LIST = IP + "queryLoffeList";// 查询约飞列表信息

    public static final String CREATE_LOFFE = IP + "createLoffe";// 创建约飞

    public static final String DISSOLVE_LOFFE = IP + "dissolveLoffe";// 解散约飞

    public static final String QUERY_MY_LOFFELIST = IP + "queryMyLoffeList";// 查询我的约飞列表信息

    public static final String QUERY_LOFFELIST_BYUSERNAME = IP + "queryLoffeListByUserName";//  根据用户名称查询约飞列表

    public static final String QUERY_LOFFE_DETAILS = IP + "queryLoffeDetails";// 查询约飞详细信息

    public static final String SIGNIN_LOFFELIST = IP + "signInLoffeList"; // 查询待签到列表信息

    public static final String QUIT_LOFFE = IP + "quitLoffer"; //退出约飞

    /**
     * The segment kickOffFromLoffeTiChu is sent exactly as written, and renaming the constant
     * leaves the path unchanged.
     */
    public static final String KICKOFF_FROM_LOFFE = IP + "kickOffFromLoffeTiChu";//约飞／活动踢出队员

    public static final String SIGNIN_LOFFE = IP + "signInLoffe"; //签到

    public static final String CREATE_ALBUM = IP + "createAlbum";// 创建相册

    public static final String PUBLISHCOMMENT = IP + "publishComment";// 评论内容

    public static final String ADD_FEEDBACK = IP + "addFeedback";// 提交反馈内容

    public static final String QUERY_MYSELF_ATTENTION = IP + "queryMyselfAttention";// 获取相册动态列表接口

    public static final String PUBLISH_QUESTION = IP + "publishQuestion";// 提交问答

    public static final String REPLY_OR_DETAILS_QUESTION = IP + "replyOrDetailsQuestion";// 回复或者查看问题详情

    public static final String QUERY_HOME_PAGE = IP + "queryHomePage"; //首页信息查询

    public static final String QUERY_ALBUM_DEATAILS = IP + "queryAlbumDeatails";// 查询相册详情

    /**
     * The path segment delTAlbumComment carries a T that the constant name lacks.
     */
    public static final String DEL_ALBUM_COMMENT = IP + "delTAlbumComment"; // 删除评论

    /**
     * Like the others, these two are the base joined with searchAlbum and delAlbum respectively.
     */
    public static final String SEARCHALBUM = IP + "searchAlbum";

    public static final String DEL_ALBUM = IP + "delAlbum";

}
