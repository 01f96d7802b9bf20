/*
 * Holds one topic entry: id and topic type id, title, image address, jump address, view count,
 * status, a server address, and four times. Three of the times are strings and the publish time is
 * a long. Each field has a direct getter and setter, with no checks and no conversion between the
 * string and numeric times. It is Serializable, and SubjectModel keeps a list of these as its
 * topicInfos.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class SubjectLsit implements Serializable {
    private int    id;
    /**
     * SubjectModel also has a topicTypeId; nothing here keeps the two in step, so code that groups
     * entries must match them itself.
     */
    private int    topicTypeId;
    private String topicTitle;
    private String topicImgUrl;
    private String topicAddTime;

    private String topicBeginTime;
    private String topicEndTime;
    /**
     * A long, unlike the string add, begin and end times; this class fixes no unit or format for
     * either kind, so readers must agree on one with whoever sets it.
     */
    private long   topicPublishTime;
    private int    topicViewCount;
    private String topicJumpUrl;
    private int    status;

    /**
     * SubjectModel has its own webserverurl; each copy is set separately and nothing copies one
     * into the other.
     */
    private String webserverurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTopicTypeId() {
        return topicTypeId;
    }

    public void setTopicTypeId(int topicTypeId) {
        this.topicTypeId = topicTypeId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicImgUrl() {
        return topicImgUrl;
    }

    public void setTopicImgUrl(String topicImgUrl) {
        this.topicImgUrl = topicImgUrl;
    }

    public String getTopicAddTime() {
        return topicAddTime;
    }

    public void setTopicAddTime(String topicAddTime) {
        this.topicAddTime = topicAddTime;
    }

    public String getTopicBeginTime() {
        return topicBeginTime;
    }

    public void setTopicBeginTime(String topicBeginTime) {
        this.topicBeginTime = topicBeginTime;
    }

    public String getTopicEndTime() {
        return topicEndTime;
    }

    public void setTopicEndTime(String topicEndTime) {
        this.topicEndTime = topicEndTime;
    }

    public long getTopicPublishTime() {
        return topicPublishTime;
    }

    public void setTopicPublishTime(long topicPublishTime) {
        this.topicPublishTime = topicPublishTime;
    }

    public int getTopicViewCount() {
        return topicViewCount;
    }

    public void setTopicViewCount(int topicViewCount) {
        this.topicViewCount = topicViewCount;
    }

    public String getTopicJumpUrl() {
        return topicJumpUrl;
    }

    public void setTopicJumpUrl(String topicJumpUrl) {
        this.topicJumpUrl = topicJumpUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWebserverurl() {
        return webserverurl;
    }

    public void setWebserverurl(String webserverurl) {
        this.webserverurl = webserverurl;
    }

}
