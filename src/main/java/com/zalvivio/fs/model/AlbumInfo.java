/*
 * Holds one album's fields as plain strings, each null until its setter runs. The class has no
 * logic, so nothing checks or converts a value. Ids, names, image URLs, dates and counts all
 * travel as text, so a caller must parse praisecount before doing arithmetic and must compare
 * isCollect as a string.
 */
package com.zalvivio.fs.model;

/**
 * An album of the album version, as switchToChannle and userHome give it and HomeSpecialDBHelper keeps it.
 */
public class AlbumInfo {
	private String albumId;
	private String userid;
	private String nkname;
	private String photoUrl;
	private String title;
	private String text;
	private String cvphotoUrl;
	/**
	 * date and time are kept as two separate strings, and nothing here joins or validates them.
	 */
	private String date;
	private String time;
	/**
	 * This is a string, not a number: "12" must go through Integer.parseInt before one can be
	 * added, and that call throws on null or non-digit text.
	 */
	private String praisecount;
	private String isCollect;

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNkname() {
		return nkname;
	}

	public void setNkname(String nkname) {
		this.nkname = nkname;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCvphotoUrl() {
		return cvphotoUrl;
	}

	public void setCvphotoUrl(String cvphotoUrl) {
		this.cvphotoUrl = cvphotoUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(String praisecount) {
		this.praisecount = praisecount;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
}
