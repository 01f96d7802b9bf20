package com.zalvivio.fs.model;

/**
 * One home channel of queryCategoryList's "channelInfo" list; its name labels a tab.
 */
public class ChannelInfoBean {
	private String classname;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
}
