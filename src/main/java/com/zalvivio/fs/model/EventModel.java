/*
 * Serializable holder for one activity: id, title, URL, description, rules, status, type, join
 * count, picture text, begin and end times, image URL, prize sponsor and picture count. Every
 * field is a String, including the status and the counts. Callers therefore compare status by
 * string value and must parse counts before doing arithmetic.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

/**
 * 活动的对象
 * 
 */
public class EventModel implements Serializable {
	/**
	 * actId : 模板id actTitle: 标题 actUrl : URL actDescription :描述 actRules : 规则
	 * actStatus : 0 活动状态， 0：未开始 1：进行中 2：已结束 actType : 活动类型 actJoinNum
	 * : 参加活动人数 actPsText : 图片介绍 actBeginTime actEndTime
	 * actPrizeSponsor
	 */
	String actId;
	/**
	 * Fields are package-private, so classes in com.zalvivio.fs.model can read and write them
	 * without the setters.
	 */
	String actTitle;
	String actUrl;
	String actDescription;
	String actRules;
	/**
	 * The status is text, so a check compares it against "0", "1" or "2" rather than ints. A null
	 * status matches none of them.
	 */
	String actStatus;
	String actType;
	/**
	 * actJoinNum, like actPicSum, is a String. Integer.parseInt on it throws NumberFormatException
	 * for null or non-numeric text.
	 */
	String actJoinNum;
	String actPsText;
	/**
	 * Begin and end times are stored without parsing, so ordering activities by time needs
	 * conversion in the caller.
	 */
	String actBeginTime;
	String actImgUrl;
	String actEndTime;
	String actPrizeSponsor;
	/**
	 * actImgUrl and actPicSum are not in the field note above, but they are plain fields like the
	 * rest, with matching accessors.
	 */
	String actPicSum;

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getActPrizeSponsor() {
		return actPrizeSponsor;
	}

	public void setActPrizeSponsor(String actPrizeSponsor) {
		this.actPrizeSponsor = actPrizeSponsor;
	}

	public String getActEndTime() {
		return actEndTime;
	}

	public void setActEndTime(String actEndTime) {
		this.actEndTime = actEndTime;
	}

	public String getActImgUrl() {
		return actImgUrl;
	}

	public void setActImgUrl(String actImgUrl) {
		this.actImgUrl = actImgUrl;
	}

	public String getActBeginTime() {
		return actBeginTime;
	}

	public void setActBeginTime(String actBeginTime) {
		this.actBeginTime = actBeginTime;
	}

	public String getActPsText() {
		return actPsText;
	}

	public void setActPsText(String actPsText) {
		this.actPsText = actPsText;
	}

	public String getActJoinNum() {
		return actJoinNum;
	}

	public void setActJoinNum(String actJoinNum) {
		this.actJoinNum = actJoinNum;
	}

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public String getActStatus() {
		return actStatus;
	}

	public void setActStatus(String actStatus) {
		this.actStatus = actStatus;
	}

	public String getActRules() {
		return actRules;
	}

	public void setActRules(String actRules) {
		this.actRules = actRules;
	}

	public String getActDescription() {
		return actDescription;
	}

	public void setActDescription(String actDescription) {
		this.actDescription = actDescription;
	}

	public String getActTitle() {
		return actTitle;
	}

	public void setActTitle(String actTitle) {
		this.actTitle = actTitle;
	}

	public String getActUrl() {
		return actUrl;
	}

	public void setActUrl(String actUrl) {
		this.actUrl = actUrl;
	}

	public String getActPicSum() {
		return actPicSum;
	}

	public void setActPicSum(String actPicSum) {
		this.actPicSum = actPicSum;
	}

}
