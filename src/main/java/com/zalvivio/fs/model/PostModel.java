/*
 * Holds one block of a post under edit: its PostType, its text content or image URL, a focus flag,
 * and the forum, tip and reply ids it belongs to. Because it is Serializable, it can be written
 * out only if the value in type is itself serializable or null; otherwise serialization fails with
 * NotSerializableException.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

/**
 * One block of a post being written: title, text or image (see PostType).
 */
public class PostModel implements Serializable {
    private PostType type;
    private String content;
    private String imgUrl;
    /**
     * False until set, so a newly built block is not marked focused.
     */
    private boolean focus;
    private String forumId;
    private String tipId;
    private String replyId;

    public PostType getType() {
        return type;
    }

    public void setType(PostType type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }
}
