/*
 * Holds one label: an integer id and four text fields for name, index, status and logo address,
 * each with a direct getter and setter. It is Serializable, so a HotTipModel whose label list
 * holds these can be serialized.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class LabelInfo implements Serializable {
    private int    tipLabelId;
    private String tlName;
    /**
     * Index and status are strings here, not ints; nothing converts or checks them.
     */
    private String tlIndex;
    private String tlStatus;
    private String tlLogoUrl;

    public int getTipLabelId() {
        return tipLabelId;
    }

    public void setTipLabelId(int tipLabelId) {
        this.tipLabelId = tipLabelId;
    }

    public String getTlName() {
        return tlName;
    }

    public void setTlName(String tlName) {
        this.tlName = tlName;
    }

    public String getTlIndex() {
        return tlIndex;
    }

    public void setTlIndex(String tlIndex) {
        this.tlIndex = tlIndex;
    }

    public String getTlStatus() {
        return tlStatus;
    }

    public void setTlStatus(String tlStatus) {
        this.tlStatus = tlStatus;
    }

    public String getTlLogoUrl() {
        return tlLogoUrl;
    }

    public void setTlLogoUrl(String tlLogoUrl) {
        this.tlLogoUrl = tlLogoUrl;
    }
}
