/*
 * Holds one comment or reply on an article: comment and reply ids, praise count, commenter name,
 * photo and id, status, article id and title, comment text, a second text field and the comment
 * time. Fields and accessors are interleaved, but each accessor touches only its own field. There
 * is no validation: unset ints read 0 and Strings read null. The class does not implement
 * Serializable, unlike the article models.
 */
package com.zalvivio.fs.model;

/**
 * 评论回复的model
 * 
 */
public class CommentReplyModel {
	private int arvsCommentId; // 评论
	private int arvsCommentReplyId; // 回复
	private int articleCommentPraiseCount; // 赞
	private String userNkname; // 姓名
	private String userPhotoUrl; // 图片
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * userId is declared below its accessors. Field order has no effect here, and the value reads
	 * 0 until set.
	 */
	private int userId;
	public int getArvsCommentStatus() {
		return arvsCommentStatus;
	}

	public void setArvsCommentStatus(int arvsCommentStatus) {
		this.arvsCommentStatus = arvsCommentStatus;
	}

	private int arvsCommentStatus;
	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	private int articleId;
	private String articleCommentContent; // 文章评论
	private String articleTitle; // 文章标题
	/**
	 * yuanarticleCommentContent is stored apart from articleCommentContent, and each setter
	 * changes only its own field.
	 */
	private String yuanarticleCommentContent;
	/**
	 * The comment time is kept as text, so callers do any date formatting or ordering.
	 */
	private String articleCommentTime; // 评论时间

	public int getArvsCommentId() {
		return arvsCommentId;
	}

	public void setArvsCommentId(int arvsCommentId) {
		this.arvsCommentId = arvsCommentId;
	}

	public int getArvsCommentReplyId() {
		return arvsCommentReplyId;
	}

	public void setArvsCommentReplyId(int arvsCommentReplyId) {
		this.arvsCommentReplyId = arvsCommentReplyId;
	}

	public int getArticleCommentPraiseCount() {
		return articleCommentPraiseCount;
	}

	public void setArticleCommentPraiseCount(int articleCommentPraiseCount) {
		this.articleCommentPraiseCount = articleCommentPraiseCount;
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

	public String getArticleCommentContent() {
		return articleCommentContent;
	}

	public void setArticleCommentContent(String articleCommentContent) {
		this.articleCommentContent = articleCommentContent;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getYuanarticleCommentContent() {
		return yuanarticleCommentContent;
	}

	public void setYuanarticleCommentContent(String yuanarticleCommentContent) {
		this.yuanarticleCommentContent = yuanarticleCommentContent;
	}

	public String getArticleCommentTime() {
		return articleCommentTime;
	}

	public void setArticleCommentTime(String articleCommentTime) {
		this.articleCommentTime = articleCommentTime;
	}

}
