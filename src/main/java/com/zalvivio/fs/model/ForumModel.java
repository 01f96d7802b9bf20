/*
 * Holds one record of six fields: integer id, channel id, sort id and status, plus a text name and
 * a creation time, each with a plain getter and setter and no checks. It implements Serializable,
 * so every field is written when an instance is serialized. The int fields stay 0 until set.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class ForumModel implements Serializable {
    private int    tcId;
    private String tcName;
    private int    tcChannelId;
    private int    tcsortId;
    /**
     * Kept as text; nothing here parses it or checks its format.
     */
    private String tcCreateTime;
    private int    tcStatus;

    public int getTcId() {
        return tcId;
    }

    public void setTcId(int tcId) {
        this.tcId = tcId;
    }

    public String getTcName() {
        return tcName;
    }

    public void setTcName(String tcName) {
        this.tcName = tcName;
    }

    public int getTcChannelId() {
        return tcChannelId;
    }

    public void setTcChannelId(int tcChannelId) {
        this.tcChannelId = tcChannelId;
    }

    public int getTcsortId() {
        return tcsortId;
    }

    public void setTcsortId(int tcsortId) {
        this.tcsortId = tcsortId;
    }

    public String getTcCreateTime() {
        return tcCreateTime;
    }

    public void setTcCreateTime(String tcCreateTime) {
        this.tcCreateTime = tcCreateTime;
    }

    public int getTcStatus() {
        return tcStatus;
    }

    public void setTcStatus(int tcStatus) {
        this.tcStatus = tcStatus;
    }
}
