/*
 * Serializable holder of a profile that can come from either of two replies. It therefore carries
 * both name fields and an id, and only the fields the reply set are filled. Every field is a
 * string, including the counts and isAttention, so a caller must parse or compare text. Anything
 * unset is null.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

/**
 * Another user's profile (queryOthersInformation "othersInfo"); the engine version's user centre
 * (queryMyselfAlbum "userInfo") also sends userId, nkname and worksCount and passes it on in extras.
 */
public class OtherUserInfoBean implements Serializable {
    private String userPhotoUrl;
    private String userNkname;
    /**
     * userNkname and nkname are separate fields with separate getters; setting one leaves the
     * other null.
     */
    private String userBriefInfo;
    /**
     * The counts are strings. Integer.parseInt("") throws, so guard against empty or null text
     * before counting.
     */
    private String tipCount;
    private String loffeCount;
    private String attentionCount;
    private String fansCount;
    /**
     * A string flag; compare it as text, since nothing here turns it into a boolean.
     */
    private String isAttention;
    /**
     * An instance built from a reply that lacks an id holds null here.
     */
    private String userId;
    private String nkname;
    private String worksCount;

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getUserNkname() {
        return userNkname;
    }

    public void setUserNkname(String userNkname) {
        this.userNkname = userNkname;
    }

    public String getUserBriefInfo() {
        return userBriefInfo;
    }

    public void setUserBriefInfo(String userBriefInfo) {
        this.userBriefInfo = userBriefInfo;
    }

    public String getTipCount() {
        return tipCount;
    }

    public void setTipCount(String tipCount) {
        this.tipCount = tipCount;
    }

    public String getLoffeCount() {
        return loffeCount;
    }

    public void setLoffeCount(String loffeCount) {
        this.loffeCount = loffeCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNkname() {
        return nkname;
    }

    public void setNkname(String nkname) {
        this.nkname = nkname;
    }

    public String getWorksCount() {
        return worksCount;
    }

    public void setWorksCount(String worksCount) {
        this.worksCount = worksCount;
    }
}
