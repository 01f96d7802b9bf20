package com.zalvivio.fs.model;

/**
 * A user who praised an album (queryAlbumDeatails' "praiseList"); the photo URL is relative.
 */
public class PraiseBean {
	private String userPhotoUrl;

	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}

	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}
}
