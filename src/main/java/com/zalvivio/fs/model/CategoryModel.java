/*
 * Carries a channel's id, name and dimessionId through Java serialization. Both ids are ints, so a
 * reply that leaves one out reads 0, which a caller cannot tell apart from a real id of 0.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

/**
 * A news channel of queryNewChannelList ("channelInfos").
 */
public class CategoryModel implements Serializable {
    private int channelId;
    private String channelName;
    private int dimessionId;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getDimessionId() {
        return dimessionId;
    }

    public void setDimessionId(int dimessionId) {
        this.dimessionId = dimessionId;
    }
}
