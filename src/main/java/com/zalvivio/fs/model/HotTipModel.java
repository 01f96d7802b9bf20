/*
 * Carries one tip record: subject, text, an image array, forum and author fields, counts kept as
 * strings, a label list, a collect value, a position and a noShowDivide flag. Each accessor reads
 * or writes its field directly, with no validation or copying, so callers share the same array and
 * list objects that were passed in or handed out. The class is Serializable, and LabelInfo is too,
 * so the label list can be serialized along with it.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTipModel implements Serializable {
    private int tipId;
    private String tipSubject;
    private String forumId;
    private String forumName;
    private String tipCreateUserId;
    private String userNkname;
    private String tipCreateTime;
    /**
     * The reply, praise and view counts are strings, so callers must parse them before doing
     * arithmetic; a null or non-numeric value passes through unchanged.
     */
    private String tipReplyTipCount;

    private String tipText;
    /**
     * Null until set; getTipImgList returns this array itself, so writes into the returned array
     * change the model.
     */
    private String[] tipImgList;
    private String tipPraiseCount;
    private String tipViewCount;

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    private String userPhotoUrl;

    /**
     * Starts as an empty ArrayList, so a fresh instance never returns null from getLabelInfos;
     * setLabelInfos can still store null or another list, which is then shared, not copied.
     */
    private List<LabelInfo> labelInfos = new ArrayList<LabelInfo>();

    /**
     * A string rather than a boolean; no allowed values are checked here.
     */
    private String isCollect;

    /**
     * Starts at -1 rather than 0, so an unset position differs from index 0 until setPosition is
     * called.
     */
    private int position = -1;

    private boolean noShowDivide;

    public boolean isNoShowDivide() {
        return noShowDivide;
    }

    public void setNoShowDivide(boolean noShowDivide) {
        this.noShowDivide = noShowDivide;
    }

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public String getTipSubject() {
        return tipSubject;
    }

    public void setTipSubject(String tipSubject) {
        this.tipSubject = tipSubject;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getTipCreateUserId() {
        return tipCreateUserId;
    }

    public void setTipCreateUserId(String tipCreateUserId) {
        this.tipCreateUserId = tipCreateUserId;
    }

    public String getUserNkname() {
        return userNkname;
    }

    public void setUserNkname(String userNkname) {
        this.userNkname = userNkname;
    }

    public String getTipCreateTime() {
        return tipCreateTime;
    }

    public void setTipCreateTime(String tipCreateTime) {
        this.tipCreateTime = tipCreateTime;
    }

    public String getTipReplyTipCount() {
        return tipReplyTipCount;
    }

    public void setTipReplyTipCount(String tipReplyTipCount) {
        this.tipReplyTipCount = tipReplyTipCount;
    }

    public List<LabelInfo> getLabelInfos() {
        return labelInfos;
    }

    public void setLabelInfos(List<LabelInfo> labelInfos) {
        this.labelInfos = labelInfos;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public String[] getTipImgList() {
        return tipImgList;
    }

    public void setTipImgList(String[] tipImgList) {
        this.tipImgList = tipImgList;
    }

    public String getTipPraiseCount() {
        return tipPraiseCount;
    }

    public void setTipPraiseCount(String tipPraiseCount) {
        this.tipPraiseCount = tipPraiseCount;
    }

    public String getTipViewCount() {
        return tipViewCount;
    }

    public void setTipViewCount(String tipViewCount) {
        this.tipViewCount = tipViewCount;
    }
}
