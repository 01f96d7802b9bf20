package com.zalvivio.fs.model;

/**
 * An album type of the home screen's menu: the classID it sends and the name it shows.
 */
public class StypeBean {
	private String id;
	private String stype;

	public StypeBean(String id, String stype) {
		this.id = id;
		this.stype = stype;
	}

	public String getId() {
		return id;
	}

	public String getStype() {
		return stype;
	}
}
