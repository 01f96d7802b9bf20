package com.zalvivio.fs.model;

import java.util.List;

/**
 * A section of the comment list: flag 0 hot comments, 1 latest.
 */
public class CommentEntity {
    private int flag;
    private List<CommentInfo> commentInfos;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<CommentInfo> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<CommentInfo> commentInfos) {
        this.commentInfos = commentInfos;
    }
}
