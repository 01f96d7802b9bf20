/*
 * Serializable holder for one banner entry: id, title, author, description, image URL, target URL,
 * type, status, template id and sort order. Each field has a plain getter and setter and no
 * checks. Ints read 0 and Strings read null until set.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

/**
 * 广告
 * 
 */
public class BannerModel implements Serializable {

	private int bid;
	private String btitle;
	private String bauthor;
	private String bdescription;
	private String bimgUrl;
	private String burl;
	private int btype;
	private int bstatus;
	/**
	 * btemplateId is a String while bid, btype, bstatus and bsortId are ints, so it cannot be
	 * compared numerically without parsing.
	 */
	private String btemplateId;
	/**
	 * bsortId defaults to 0, so when sorting by it, banners that never had it set group together
	 * at 0.
	 */
	private int bsortId;

	public int getBsortId() {
		return bsortId;
	}

	public void setBsortId(int bsortId) {
		this.bsortId = bsortId;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public String getBtitle() {
		return btitle;
	}

	public void setBtitle(String btitle) {
		this.btitle = btitle;
	}

	public String getBauthor() {
		return bauthor;
	}

	public void setBauthor(String bauthor) {
		this.bauthor = bauthor;
	}

	public String getBdescription() {
		return bdescription;
	}

	public void setBdescription(String bdescription) {
		this.bdescription = bdescription;
	}

	public String getBimgUrl() {
		return bimgUrl;
	}

	public void setBimgUrl(String bimgUrl) {
		this.bimgUrl = bimgUrl;
	}

	public String getBurl() {
		return burl;
	}

	public void setBurl(String burl) {
		this.burl = burl;
	}

	public int getBtype() {
		return btype;
	}

	public void setBtype(int btype) {
		this.btype = btype;
	}

	public int getBstatus() {
		return bstatus;
	}

	public void setBstatus(int bstatus) {
		this.bstatus = bstatus;
	}

	public String getBtemplateId() {
		return btemplateId;
	}

	public void setBtemplateId(String btemplateId) {
		this.btemplateId = btemplateId;
	}

}
