package com.zalvivio.fs.model;

import java.util.List;

/**
 * One addition of pictures to an album: its id, time, and the pictures with their texts.
 */
public class SpecialImageContent {
	private String id;
	private String time;
	private List<Cont> conts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<Cont> getConts() {
		return conts;
	}

	public void setConts(List<Cont> conts) {
		this.conts = conts;
	}

	/** A picture's path on the server and its text. */
	public static class Cont {
		private String url;
		private String text;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
