/*
 * Serializable holder for one circle: id, name, logo URL, brief text, collect flag, parent id,
 * status and creation time. It also carries the display values noShowDivide, subBBSSumCount and
 * forumLevel. The getters and setters are plain and do no validation.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class BBSModel implements Serializable {

	/**
	 * 圈ID forumId
	 */
	private int forumId;
	/**
	 * 圈名称 forumName
	 */
	private String forumName;
	/**
	 * 圈图标 forumLogoUrl
	 */
	private String forumLogoUrl;
	/**
	 * 圈功能简介 forumBiref
	 */
	private String forumBiref;
	/**
	 * 否 0 登录用户是否已收藏本贴 collectFlag
	 */
	private int isCollect;

	/**
	 * 是否有子圈
	 */
	private boolean noShowDivide;
	/**
	 * 子圈总数
	 */
	private int subBBSSumCount;

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public String getForumLogoUrl() {
		return forumLogoUrl;
	}

	public void setForumLogoUrl(String forumLogoUrl) {
		this.forumLogoUrl = forumLogoUrl;
	}

	public String getForumBiref() {
		return forumBiref;
	}

	public void setForumBiref(String forumBiref) {
		this.forumBiref = forumBiref;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public int getSubBBSSumCount() {
		return subBBSSumCount;
	}

	public void setSubBBSSumCount(int subBBSSumCount) {
		this.subBBSSumCount = subBBSSumCount;
	}

	/**
	 * 记录当前是第几个父圈
	 */
	private int forumLevel;

	/**
	 * The boolean getter uses the is- prefix, so JavaBeans-based mappers see this property as
	 * noShowDivide.
	 */
	public boolean isNoShowDivide() {
		return noShowDivide;
	}

	public void setNoShowDivide(boolean noShowDivide) {
		this.noShowDivide = noShowDivide;
	}

	public int getForumLevel() {
		return forumLevel;
	}

	public void setForumLevel(int forumLevel) {
		this.forumLevel = forumLevel;
	}

	/**
	 * forumParentId defaults to 0 until set, so an unset parent and a parent id of 0 look the
	 * same.
	 */
	private int forumParentId;
	private int forumSatus;
	/**
	 * forumCreateTime is a long rather than text, so two circles can be compared numerically. This
	 * class does not fix its unit.
	 */
	private long forumCreateTime;

	public int getForumParentId() {
		return forumParentId;
	}

	public void setForumParentId(int forumParentId) {
		this.forumParentId = forumParentId;
	}

	/**
	 * Both accessors use the spelling forumSatus, so a mapper that matches property names looks
	 * for forumSatus.
	 */
	public int getForumSatus() {
		return forumSatus;
	}

	public void setForumSatus(int forumSatus) {
		this.forumSatus = forumSatus;
	}

	public long getForumCreateTime() {
		return forumCreateTime;
	}

	public void setForumCreateTime(long forumCreateTime) {
		this.forumCreateTime = forumCreateTime;
	}

}
