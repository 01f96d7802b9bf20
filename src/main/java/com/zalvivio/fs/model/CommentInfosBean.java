/*
 * Holds a comment listing: hot comments, latest comments, a total count, and a result code with
 * its description. Both lists start as empty ArrayLists, so the getters return non-null lists
 * until a setter is given null. commentCount is set separately and is not derived from the list
 * sizes.
 */
package com.zalvivio.fs.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简述：详情评论集合
 * <p>
 * 功能详细描述：
 */
public class CommentInfosBean {

	/**
	 * 最热评论
	 */
	private List<CommentInfo> hotCommentInfos = new ArrayList<CommentInfo>();

	/**
	 * 最新评论
	 */
	private List<CommentInfo> latestCommentInfos = new ArrayList<CommentInfo>();

	/**
	 * 评论总数
	 */
	private int commentCount;
	private String desc;
	private int rtcode;

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getRtcode() {
		return rtcode;
	}

	public void setRtcode(int rtcode) {
		this.rtcode = rtcode;
	}

	public List<CommentInfo> getHotCommentInfos() {
		return hotCommentInfos;
	}

	/**
	 * Replaces the list reference outright, so the earlier list is dropped, not merged, and a null
	 * argument makes the getter return null.
	 */
	public void setHotCommentInfos(List<CommentInfo> hotCommentInfos) {
		this.hotCommentInfos = hotCommentInfos;
	}

	public List<CommentInfo> getLatestCommentInfos() {
		return latestCommentInfos;
	}

	public void setLatestCommentInfos(List<CommentInfo> latestCommentInfos) {
		this.latestCommentInfos = latestCommentInfos;
	}

}
