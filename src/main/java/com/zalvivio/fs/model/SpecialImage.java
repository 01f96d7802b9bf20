package com.zalvivio.fs.model;

import java.util.List;

/**
 * The pictures added to an album on one day (showAlbumDetail's contents).
 */
public class SpecialImage {
	private String date;
	private List<SpecialImageContent> content;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<SpecialImageContent> getContent() {
		return content;
	}

	public void setContent(List<SpecialImageContent> content) {
		this.content = content;
	}
}
