package com.zalvivio.fs.model;

public class DynamicInfoModel {

	/**
	 * @描述 :消息数量信息
	 * [{"atdsCount":11066,"fansCount":17,"attentionCount":5,"minecomandreplyCount":
	 * 0,"rtcode":0,"desc":
	 * "获取个人中心文章评论信息的未读消息总数目data是（atdsCount,评论数量）"}]
	 */
	private int atdsCount;
	/**
	 * 粉丝数量
	 */
	private int fansCount;
	/**
	 * 关注数量
	 */
	private int attentionCount;

	/**
	 * comandreplyCount, fansRedCount, tipreplyCount and systemMessageCount have no field comments.
	 * The sample JSON above names minecomandreplyCount, not comandreplyCount. All counts are int
	 * and stay 0 when never set.
	 */
	private int comandreplyCount;
	private int fansRedCount;
	public int getTipreplyCount() {
		return tipreplyCount;
	}

	public void setTipreplyCount(int tipreplyCount) {
		this.tipreplyCount = tipreplyCount;
	}

	public int getSystemMessageCount() {
		return systemMessageCount;
	}

	public void setSystemMessageCount(int systemMessageCount) {
		this.systemMessageCount = systemMessageCount;
	}

	/**
	 * tipreplyCount and systemMessageCount are declared after their accessors.
	 */
	private int tipreplyCount;
	private int systemMessageCount;

	
	/**
	 * @return fansRedCount
	 */
	public int getFansRedCount() {
		return fansRedCount;
	}

	/**
	 * @param fansRedCount 要设置的 fansRedCount
	 */
	public void setFansRedCount(int fansRedCount) {
		this.fansRedCount = fansRedCount;
	}

	/**
	 * @return comandreplyCount
	 */
	public int getComandreplyCount() {
		return comandreplyCount;
	}

	/**
	 * @param comandreplyCount 要设置的 comandreplyCount
	 */
	public void setComandreplyCount(int comandreplyCount) {
		this.comandreplyCount = comandreplyCount;
	}

	/**
	 * @return attentionCount
	 */
	public int getAttentionCount() {
		return attentionCount;
	}

	/**
	 * @param attentionCount 要设置的 attentionCount
	 */
	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	/**
	 * @return fansCount
	 */
	public int getFansCount() {
		return fansCount;
	}

	/**
	 * @param fansCount 要设置的 fansCount
	 */
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	/**
	 * @return atdsCount
	 */
	public int getAtdsCount() {
		return atdsCount;
	}

	/**
	 * @param atdsCount 要设置的 atdsCount
	 */
	public void setAtdsCount(int atdsCount) {
		this.atdsCount = atdsCount;
	}

}
