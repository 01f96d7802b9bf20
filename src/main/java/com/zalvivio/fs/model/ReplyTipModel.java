/*
 * Describes a reply tip record. It has ids for the tip, its main tip, parent tip, forum and user;
 * a read flag and content type; the reply's subject, text, creation time and forum name; and four
 * yuan-prefixed fields that mirror the tip's own id, content type, subject and text. Every field
 * has a plain getter and setter. Ints start at 0 and strings at null until set. It does not
 * implement Serializable, so unlike HotTipModel it cannot be written by Java serialization.
 */
package com.zalvivio.fs.model;

public class ReplyTipModel {
    private int tipMainTipId;
    private int tipId;

    /**
     * The userId accessors sit above the field they use; Java allows the field to be declared
     * later in the class body.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private int userId;
    /**
     * An int, not a boolean; setTrvsIsReaded stores any int value without checking its range.
     */
    private int trvsIsReaded;
    /**
     * Like the other id fields, this defaults to 0, which cannot be told apart from a stored id of
     * 0.
     */
    private int tipParentTipId;
    private int tipContentTypeId;
    private int forumId;
    /**
     * The capitalisation of the yuan fields differs: yuanTipId and yuanTipSubject, but
     * yuantipContentTypeId and yuantipTextInfo. Each accessor follows its own field's spelling, so
     * callers must match it exactly.
     */
    private int yuanTipId;
    private int yuantipContentTypeId;
    private String yuanTipSubject;
    private String yuantipTextInfo;
    private String userNkname;
    private String userPhotoUrl;
    private String tipSubject;
    /**
     * Creation time is kept as a string; nothing here parses it.
     */
    private String tipCreateTime;
    private String forumName;
    private String tipTextInfo;

    public int getTipMainTipId() {
        return tipMainTipId;
    }

    public void setTipMainTipId(int tipMainTipId) {
        this.tipMainTipId = tipMainTipId;
    }

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public int getTrvsIsReaded() {
        return trvsIsReaded;
    }

    public void setTrvsIsReaded(int trvsIsReaded) {
        this.trvsIsReaded = trvsIsReaded;
    }

    public int getTipParentTipId() {
        return tipParentTipId;
    }

    public void setTipParentTipId(int tipParentTipId) {
        this.tipParentTipId = tipParentTipId;
    }

    public int getTipContentTypeId() {
        return tipContentTypeId;
    }

    public void setTipContentTypeId(int tipContentTypeId) {
        this.tipContentTypeId = tipContentTypeId;
    }

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public int getYuanTipId() {
        return yuanTipId;
    }

    public void setYuanTipId(int yuanTipId) {
        this.yuanTipId = yuanTipId;
    }

    public int getYuantipContentTypeId() {
        return yuantipContentTypeId;
    }

    public void setYuantipContentTypeId(int yuantipContentTypeId) {
        this.yuantipContentTypeId = yuantipContentTypeId;
    }

    public String getUserNkname() {
        return userNkname;
    }

    public void setUserNkname(String userNkname) {
        this.userNkname = userNkname;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getTipSubject() {
        return tipSubject;
    }

    public void setTipSubject(String tipSubject) {
        this.tipSubject = tipSubject;
    }

    public String getTipCreateTime() {
        return tipCreateTime;
    }

    public void setTipCreateTime(String tipCreateTime) {
        this.tipCreateTime = tipCreateTime;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getTipTextInfo() {
        return tipTextInfo;
    }

    public void setTipTextInfo(String tipTextInfo) {
        this.tipTextInfo = tipTextInfo;
    }

    public String getYuanTipSubject() {
        return yuanTipSubject;
    }

    public void setYuanTipSubject(String yuanTipSubject) {
        this.yuanTipSubject = yuanTipSubject;
    }

    public String getYuantipTextInfo() {
        return yuantipTextInfo;
    }

    public void setYuantipTextInfo(String yuantipTextInfo) {
        this.yuantipTextInfo = yuantipTextInfo;
    }
}
