/*
 * Holds one message: an id, a type, content, a url and its name, and a creation time kept both as
 * a long and as a string. The two time fields are set separately, and nothing here keeps them
 * consistent.
 */
package com.zalvivio.fs.model;

public class SysMessageModel {
    private int    messageId;
    private String mUrlName;
    private String mContent;
    private String mUrl;
    private long   mCreateTime;
    private String mCreateTimeStr;
    private int    mType;

    /**
     * Accessors for the m-prefixed fields put a lowercase m right after get or set, as in
     * getmType, so callers and any name-based mapping must use that exact spelling.
     */
    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmCreateTimeStr() {
        return mCreateTimeStr;
    }

    public void setmCreateTimeStr(String mCreateTimeStr) {
        this.mCreateTimeStr = mCreateTimeStr;
    }

    public long getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getmUrlName() {
        return mUrlName;
    }

    public void setmUrlName(String mUrlName) {
        this.mUrlName = mUrlName;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
