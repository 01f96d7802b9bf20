/*
 * Serializable holder for one label with a sort position, id, status, image URL and name, each
 * stored by a plain setter with no checks. Int fields read 0 and String fields read null until
 * set, so callers must allow for a null name or image URL.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class ArtLabModel implements Serializable {
	private int labelSortId;

	public int getLabelSortId() {
		return labelSortId;
	}

	public void setLabelSortId(int labelSortId) {
		this.labelSortId = labelSortId;
	}

	private int labelId;
	private int labelStatus;
	private String labelImgUrl;
	private String labelName;

	public int getLabelId() {
		return labelId;
	}

	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}

	public int getLabelStatus() {
		return labelStatus;
	}

	public void setLabelStatus(int labelStatus) {
		this.labelStatus = labelStatus;
	}

	public String getLabelImgUrl() {
		return labelImgUrl;
	}

	public void setLabelImgUrl(String labelImgUrl) {
		this.labelImgUrl = labelImgUrl;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

}
