/*
 * Serializable holder for one forum post entry. It holds the poster's id, nickname and photo, the
 * post id, its root and last reply ids, the circle id and name, the subject, the creation time,
 * the reply count and a collect flag. All fields are private, and the plain getters and setters do
 * no checks. tipCreateTime is a String, so ordering posts by time needs parsing first.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class AttentionCricleModel implements Serializable {

	/**
	 * 用户ID 是 10010 用户ID userId
	 */
	private int userId;

	/**
	 * 否 0 登录用户是否已收藏本贴 collectFlag
	 */
	private int isCollect;

	/**
	 * isCollect is an int flag that reads 0 until set, and any int is accepted.
	 */
	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 贴子id
	 */
	private int tipId;
	/**
	 * 否 0 主贴ID rootTipId
	 */
	private int tipMainTipId;
	/**
	 * 否 0 最后回贴ID lastTipId
	 */
	private int tipFirst;
	/**
	 * 否 0 圈ID forumId
	 */
	private int forumId;
	/**
	 * 否 昵称 userName
	 */
	private String userNkname;
	/**
	 * 否 用户封面 userPhotoUrl
	 */
	private String userPhotoUrl;
	/**
	 * 否 贴子主题 tipSubject
	 */
	private String tipSubject;
	/**
	 * 否 圈名称 forumName
	 */
	private String forumName;
	/**
	 * 否 建贴时间 createTime
	 */
	private String tipCreateTime;

	/**
	 * The id passes through unchanged. 0 is also the default for a value that was never set, so
	 * code cannot tell an unset id from an id of 0.
	 */
	public int getTipId() {
		return tipId;
	}

	public void setTipId(int tipId) {
		this.tipId = tipId;
	}

	public int getTipMainTipId() {
		return tipMainTipId;
	}

	public void setTipMainTipId(int tipMainTipId) {
		this.tipMainTipId = tipMainTipId;
	}

	/**
	 * tipFirst defaults to 0, so an entry whose data lacked this value reads the same as one with
	 * a last reply id of 0.
	 */
	public int getTipFirst() {
		return tipFirst;
	}

	public void setTipFirst(int tipFirst) {
		this.tipFirst = tipFirst;
	}

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumId) {
		this.forumId = forumId;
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

	public String getTipSubject() {
		return tipSubject;
	}

	public void setTipSubject(String tipSubject) {
		this.tipSubject = tipSubject;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public String getTipCreateTime() {
		return tipCreateTime;
	}

	public void setTipCreateTime(String tipCreateTime) {
		this.tipCreateTime = tipCreateTime;
	}

	/**
	 * tipReplyTipCount is declared after its accessors. Java allows this, and the field still
	 * starts at 0 until set.
	 */
	public int getTipReplyTipCount() {
		return tipReplyTipCount;
	}

	public void setTipReplyTipCount(int tipReplyTipCount) {
		this.tipReplyTipCount = tipReplyTipCount;
	}

	/**
	 * 否 评论数 tipReplyTipCount
	 */
	private int tipReplyTipCount;

}
