/*
 * Holds one record's values in private fields that can only be reached through getter and setter
 * pairs, mixing int identifiers with String text. The two int fields default to 0 rather than
 * null, so an unset commId or userId cannot be told apart from a real zero.
 */
package com.zalvivio.fs.model;

public class CommentBean {
    private int commId;
    private String commDate;
    /**
     * commFloor is text, so any ordering by it is lexical: "10" sorts before "9".
     */
    private String commFloor;
    private String commContent;
    private String nkName;
    private int userId;
    private String userPhotoUrl;

    /**
     * suerUserId is a String while userId is an int, so comparing the two needs a conversion. The
     * getter and setter keep the suerUserId spelling.
     */
    private String suerUserId;
    private String superUserName;

    public int getCommId() {
        return commId;
    }

    public void setCommId(int commId) {
        this.commId = commId;
    }

    public String getCommDate() {
        return commDate;
    }

    public void setCommDate(String commDate) {
        this.commDate = commDate;
    }

    public String getCommContent() {
        return commContent;
    }

    public void setCommContent(String commContent) {
        this.commContent = commContent;
    }

    public String getCommFloor() {
        return commFloor;
    }

    public void setCommFloor(String commFloor) {
        this.commFloor = commFloor;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }



    public String getNkName() {
        return nkName;
    }

    public void setNkName(String nkName) {
        this.nkName = nkName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getSuerUserId() {
        return suerUserId;
    }

    public void setSuerUserId(String suerUserId) {
        this.suerUserId = suerUserId;
    }

    public String getSuperUserName() {
        return superUserName;
    }

    public void setSuperUserName(String superUserName) {
        this.superUserName = superUserName;
    }

}
