/*
 * Holds one user row: user id, follow status, the viewed and viewer ids, an attention flag,
 * nickname, photo URL, brief text, fans count and post count. All fields are plain ints and
 * Strings with paired getters and setters and no validation. Unset ints read 0 and unset Strings
 * read null. The class does not implement Serializable.
 */
package com.zalvivio.fs.model;

public class FansModel {

	/**
	 * 否 10010 用户ID userId
	 */
	private int userId;
	/**
	 * 是 10010 关注或取消时用关注状态 setType（0：表示取消当前数据的关注，1：表示关注当前数据）
	 */
	private int fvsStatus;
	/**
	 * 是 10010 关注状态正常（2：表示取消了关注）
	 */
	private int fvsBeViewedId;
	/**
	 * 是 10010 关注状态正常（2：表示当前用户关注了对应数据）
	 */
	private int fvsViewerId;
	/**
	 * 是 10010 是否被关注（1:已经被关注） 被 isFans
	 */
	private int isAttention;
	/**
	 * 否 昵称 nkName
	 */
	private String userNkname;
	/**
	 * 否 封面图片 photoUrl
	 */
	private String userPhotoUrl;
	/**
	 * 否 简介 userBrief
	 */
	private String userBriefInfo;
	/**
	 * 否 粉丝数 fansCount
	 */
	private int fansCount;
	/**
	 * 否 文章数 tipCount
	 */
	private int tipCount;
	
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * fvsStatus is a raw int. The codes listed in the field notes above are not checked, so any
	 * int is stored as given.
	 */
	public int getFvsStatus() {
		return fvsStatus;
	}
	public void setFvsStatus(int fvsStatus) {
		this.fvsStatus = fvsStatus;
	}
	public int getFvsBeViewedId() {
		return fvsBeViewedId;
	}
	public void setFvsBeViewedId(int fvsBeViewedId) {
		this.fvsBeViewedId = fvsBeViewedId;
	}
	public int getFvsViewerId() {
		return fvsViewerId;
	}
	public void setFvsViewerId(int fvsViewerId) {
		this.fvsViewerId = fvsViewerId;
	}
	/**
	 * isAttention is an int flag rather than a boolean, and its default of 0 is indistinguishable
	 * from an explicit 0.
	 */
	public int getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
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
	public String getUserBriefInfo() {
		return userBriefInfo;
	}
	public void setUserBriefInfo(String userBriefInfo) {
		this.userBriefInfo = userBriefInfo;
	}
	/**
	 * fansCount and the tipCount below are stored exactly as passed, and negative values are not
	 * rejected.
	 */
	public int getFansCount() {
		return fansCount;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public int getTipCount() {
		return tipCount;
	}
	public void setTipCount(int tipCount) {
		this.tipCount = tipCount;
	}

}
