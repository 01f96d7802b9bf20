/*
 * Holds six String values, package-private and null until set, each with a plain getter and setter
 * that neither checks nor converts.
 */
package com.zalvivio.fs.model;

public class FansBean
{
    String attId;

    String nkname;

    String userphoto;

    String briefinfo;
    String vsign;//用户标签

    /**
     * Text here but int in SearchUserInfoBean and IndexAlbunsBean, so copying across needs a
     * conversion such as Integer.parseInt, which throws NumberFormatException on null or
     * non-numeric text.
     */
    String isAttention;//是否关注

    public String getAttId()
    {
        return attId;
    }

    public void setAttId(String attId)
    {
        this.attId = attId;
    }

    public String getNkname()
    {
        return nkname;
    }

    public void setNkname(String nkname)
    {
        this.nkname = nkname;
    }

    public String getUserphoto()
    {
        return userphoto;
    }

    public void setUserphoto(String userphoto)
    {
        this.userphoto = userphoto;
    }

    public String getBriefinfo()
    {
        return briefinfo;
    }

    public void setBriefinfo(String briefinfo)
    {
        this.briefinfo = briefinfo;
    }

    public String getVsign()
    {
        return vsign;
    }

    public void setVsign(String vsign)
    {
        this.vsign = vsign;
    }

    public String getIsAttention()
    {
        return isAttention;
    }

    public void setIsAttention(String isAttention)
    {
        this.isAttention = isAttention;
    }
}
