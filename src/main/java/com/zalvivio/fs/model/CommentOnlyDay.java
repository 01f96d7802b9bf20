package com.zalvivio.fs.model;

import java.util.List;

/**
 * The comments an album got on one day (showAlbumDetail's comments).
 */
public class CommentOnlyDay {
	private List<CommentInfo> comment;

	public List<CommentInfo> getComment() {
		return comment;
	}

	public void setComment(List<CommentInfo> comment) {
		this.comment = comment;
	}
}
