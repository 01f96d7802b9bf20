package com.zalvivio.fs.model;

/**
 * An article comment; superCommentInfo is the comment it replies to. The album version's
 * comments (showAlbumDetail) come as userid, photoUrl, text, time and content_date.
 */
public class CommentInfo {
    private String articleCommentId;
    /**
     * This is distinct from userid below. The two names differ only in case and are separate
     * fields with separate getters.
     */
    private String userId;
    private String userNkname;
    private String userPhotoUrl;
    /**
     * An int, so a comment whose floor was never set reads 0.
     */
    private int articleCommentFloor;
    private String articleCommentContent;
    private String articleCommentTime;
    private int articleCommentPraiseCount;
    /**
     * An int flag rather than a boolean; it is 0 when unset.
     */
    private int isParise;
    private boolean isReply;
    /**
     * Null for a comment that replies to nothing, or before it is set. Walking the chain means
     * checking each link for null.
     */
    private CommentInfo superCommentInfo;
    private String userid;
    private String photoUrl;
    private String text;
    private String time;
    /**
     * Kept exactly as given, underscore name included; nothing here parses it into a date.
     */
    private String content_date;

    public String getArticleCommentId() {
        return articleCommentId;
    }

    public void setArticleCommentId(String articleCommentId) {
        this.articleCommentId = articleCommentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNkname() {
        return userNkname;
    }

    public void setUserNkname(String userNkname) {
        this.userNkname = userNkname;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public int getArticleCommentFloor() {
        return articleCommentFloor;
    }

    public void setArticleCommentFloor(int articleCommentFloor) {
        this.articleCommentFloor = articleCommentFloor;
    }

    public String getArticleCommentContent() {
        return articleCommentContent;
    }

    public void setArticleCommentContent(String articleCommentContent) {
        this.articleCommentContent = articleCommentContent;
    }

    public String getArticleCommentTime() {
        return articleCommentTime;
    }

    public void setArticleCommentTime(String articleCommentTime) {
        this.articleCommentTime = articleCommentTime;
    }

    public int getArticleCommentPraiseCount() {
        return articleCommentPraiseCount;
    }

    public void setArticleCommentPraiseCount(int articleCommentPraiseCount) {
        this.articleCommentPraiseCount = articleCommentPraiseCount;
    }

    public int getIsParise() {
        return isParise;
    }

    public void setIsParise(int isParise) {
        this.isParise = isParise;
    }

    /**
     * The getter is named isIsReply, so code that looks for isReply() will not find it.
     */
    public boolean isIsReply() {
        return isReply;
    }

    public void setIsReply(boolean isReply) {
        this.isReply = isReply;
    }

    public CommentInfo getSuperCommentInfo() {
        return superCommentInfo;
    }

    public void setSuperCommentInfo(CommentInfo superCommentInfo) {
        this.superCommentInfo = superCommentInfo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent_date() {
        return content_date;
    }

    public void setContent_date(String content_date) {
        this.content_date = content_date;
    }
}
