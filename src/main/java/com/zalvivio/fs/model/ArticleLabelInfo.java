/*
 * Serializable data holder for an article label: an id, a sort id, a status, an image path and a
 * name, each read and written through a plain getter and setter pair.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class ArticleLabelInfo implements Serializable {
    /**
     * Int fields default to 0 and string fields to null until a setter or deserialization fills
     * them.
     */
    private int labelId,labelSortId, labelStatus;
    private String labelImgUrl,labelName;

    public int getLabelSortId() {
        return labelSortId;
    }

    public void setLabelSortId(int labelSortId) {
        this.labelSortId = labelSortId;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
    }

    public String getLabelImgUrl() {
        return labelImgUrl;
    }

    public void setLabelImgUrl(String labelImgUrl) {
        this.labelImgUrl = labelImgUrl;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
