/*
 * Serializable holder of one event: who created it, where and when, how many joined, and its
 * status. It has no logic of its own. Coordinates and times arrive and stay as strings, so mapping
 * or sorting needs the caller to parse them; only joinNum is numeric.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

/**
 * A fly-meet ("loffe") event: queryLoffeList "flyInfo" items and queryLoffeDetails "tLoffeInfo".
 */
public class FlyInfoBean implements Serializable {
    private String activityId;
    private String userId;
    private String userName;
    private String userPhotoUrl;
    private String address;
    /**
     * showTime and createTime are two independent, unparsed strings.
     */
    private String showTime;
    private String createTime;
    private String description;
    /**
     * An int, so an event with no count set reads 0, the same as one nobody has joined.
     */
    private int joinNum;
    /**
     * A free string; nothing here limits which values it takes.
     */
    private String status;
    /**
     * Latitude and longitude are separate strings here, unlike CityModel's single rotlon.
     * Double.parseDouble throws on null or empty text, so check both before building a point.
     */
    private String latitude;
    private String longitude;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
