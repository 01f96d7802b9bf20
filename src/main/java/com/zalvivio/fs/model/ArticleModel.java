/*
 * Serializable record for one article: title, date and source text, jump settings, cover and video
 * URLs, counts, a collect flag, a list of ArtLabModel labels and a list of ArtImgModel cover
 * entries. Each field has a plain getter and setter with no validation. Ints read 0 and Strings
 * and lists read null until set. viewCount is a String while commentCount and praiseCount are
 * ints, so the two kinds of count cannot be compared or added without parsing.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;
import java.util.List;

/**
 * 文章内容
 * 
 */
public class ArticleModel implements Serializable {

	/**
	 * 文章标题
	 */
	private String title;

	/**
	 * 文章时间
	 */
	private String dateStr;
	private String sourceName;
	private String jumpUrl;
	private int contentTemplateId;
	private int jumpType;
	private String cvPhotoUrl;
	/**
	 * isCollect is an int, not a boolean, and any int is stored as given.
	 */
	private int isCollect;
	private String text;
	private String viewCount;
	private int channelId;
	private int commentCount;
	/**
	 * The setter keeps the list object it is given and the getter returns that same reference, so
	 * a caller that adds to the returned list changes this article's labels. A null list stays
	 * null.
	 */
	private List<ArtLabModel> labelInfos;
	/**
	 * The list is shared the same way as labelInfos: it is held, not copied.
	 */
	private List<ArtImgModel> coverImgUrls;
	private int templateUrlId;
	private int articleId;
	private int praiseCount;
	private String videoUrl;

	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public int getContentTemplateId() {
		return contentTemplateId;
	}

	public void setContentTemplateId(int contentTemplateId) {
		this.contentTemplateId = contentTemplateId;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getTemplateUrlId() {
		return templateUrlId;
	}

	public void setTemplateUrlId(int templateUrlId) {
		this.templateUrlId = templateUrlId;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public String getCvPhotoUrl() {
		return cvPhotoUrl;
	}

	public void setCvPhotoUrl(String cvPhotoUrl) {
		this.cvPhotoUrl = cvPhotoUrl;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<ArtLabModel> getLabelInfos() {
		return labelInfos;
	}

	public void setLabelInfos(List<ArtLabModel> labelInfos) {
		this.labelInfos = labelInfos;
	}

	public List<ArtImgModel> getCoverImgUrls() {
		return coverImgUrls;
	}

	public void setCoverImgUrls(List<ArtImgModel> coverImgUrls) {
		this.coverImgUrls = coverImgUrls;
	}

	@Override
	public String toString() {
		// The text includes dateStr, videoUrl, the counts, ids, cover URL, collect flag, text,
		// viewCount, title and channelId. It leaves out sourceName, jumpUrl, jumpType,
		// contentTemplateId and both lists, so log lines built from it do not show those fields.
		return "ArticleModel [dateStr=" + dateStr + ", videoUrl=" + videoUrl
				+ ", praiseCount=" + praiseCount + ", templateUrlId="
				+ templateUrlId + ", articleId=" + articleId + ", cvPhotoUrl="
				+ cvPhotoUrl + ", isCollect=" + isCollect + ", text=" + text
				+ ", viewCount=" + viewCount + ", title=" + title
				+ ", channelId=" + channelId + ", commentCount="
				+ commentCount + "]";
	}

}
