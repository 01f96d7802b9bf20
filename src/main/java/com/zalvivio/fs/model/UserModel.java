/*
 * Holds the six strings of a logged-in user, token included, with no logic. Unlike UserInfoBean,
 * whose fields start as "", every field here starts as null. A caller reading a user that was
 * never filled must therefore check for null, not for an empty string.
 */
package com.zalvivio.fs.model;

/**
 * The logged-in user: the "userInfo" object of the register/login replies, kept by SPHelperUtils.
 */
public class UserModel {
    private String userId;
    /**
     * The token travels in the same object as the rest of the user.
     */
    private String token;
    private String nkName;
    private String photoUrl;
    private String briefInfo;
    private String userPhone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNkName() {
        return nkName;
    }

    public void setNkName(String nkName) {
        this.nkName = nkName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getBriefInfo() {
        return briefInfo;
    }

    public void setBriefInfo(String briefInfo) {
        this.briefInfo = briefInfo;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
