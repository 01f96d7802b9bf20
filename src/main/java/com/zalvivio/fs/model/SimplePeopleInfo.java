/*
 * Holds one member's id, name and photo URL as strings, each null until set. Unlike FlyInfoBean,
 * it is not Serializable.
 */
package com.zalvivio.fs.model;

/**
 * A member of a fly-meet event (queryLoffeDetails "userInfo" items).
 */
public class SimplePeopleInfo {
    private String joinUserId;
    private String joinUserName;
    /**
     * The URL is kept exactly as received; nothing here resolves it against a host.
     */
    private String joinUserPhotoUrl;

    public String getJoinUserId() {
        return joinUserId;
    }

    public void setJoinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
    }

    public String getJoinUserName() {
        return joinUserName;
    }

    public void setJoinUserName(String joinUserName) {
        this.joinUserName = joinUserName;
    }

    public String getJoinUserPhotoUrl() {
        return joinUserPhotoUrl;
    }

    public void setJoinUserPhotoUrl(String joinUserPhotoUrl) {
        this.joinUserPhotoUrl = joinUserPhotoUrl;
    }
}
