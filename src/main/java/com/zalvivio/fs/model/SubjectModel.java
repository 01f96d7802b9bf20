/*
 * Groups topic entries under one topic type: its index, name, picture address and id, plus a list
 * of SubjectLsit entries and a server address. Accessors read and write fields directly, so the
 * list returned by getTopicInfos is the stored one, and edits to it change this model.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;
import java.util.List;

public class SubjectModel implements Serializable {
    private int                topicTypeIndex;
    private String             topicTypeName;
    private String             topicTypePicUrl;
    private int                topicTypeId;
    /**
     * Null until setTopicInfos is called, unlike HotTipModel's pre-filled label list, so callers
     * must check for null before iterating.
     */
    private List<SubjectLsit> topicInfos;
    private String             webserverurl;

    public int getTopicTypeIndex() {
        return topicTypeIndex;
    }

    public void setTopicTypeIndex(int topicTypeIndex) {
        this.topicTypeIndex = topicTypeIndex;
    }

    public String getTopicTypeName() {
        return topicTypeName;
    }

    public void setTopicTypeName(String topicTypeName) {
        this.topicTypeName = topicTypeName;
    }

    public String getTopicTypePicUrl() {
        return topicTypePicUrl;
    }

    public void setTopicTypePicUrl(String topicTypePicUrl) {
        this.topicTypePicUrl = topicTypePicUrl;
    }

    public int getTopicTypeId() {
        return topicTypeId;
    }

    public void setTopicTypeId(int topicTypeId) {
        this.topicTypeId = topicTypeId;
    }

    public List<SubjectLsit> getTopicInfos() {
        return topicInfos;
    }

    public void setTopicInfos(List<SubjectLsit> topicInfos) {
        this.topicInfos = topicInfos;
    }

    public String getWebserverurl() {
        return webserverurl;
    }

    public void setWebserverurl(String webserverurl) {
        this.webserverurl = webserverurl;
    }

}
