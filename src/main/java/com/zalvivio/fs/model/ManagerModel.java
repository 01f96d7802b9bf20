/*
 * Holds four text fields about a user: id, nickname, brief info and photo, each with a direct
 * getter and setter. Unlike ForumModel and HotTipModel, it does not implement Serializable.
 */
package com.zalvivio.fs.model;

public class ManagerModel {
    /**
     * The id is a String here, while ReplyTipModel keeps its userId as an int.
     */
    private String userid;
    private String nkname;
    private String briefinfo;
    private String userphoto;
    
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getNkname() {
        return nkname;
    }
    public void setNkname(String nkname) {
        this.nkname = nkname;
    }
    public String getBriefinfo() {
        return briefinfo;
    }
    public void setBriefinfo(String briefinfo) {
        this.briefinfo = briefinfo;
    }
    public String getUserphoto() {
        return userphoto;
    }
    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }
    
    
}
