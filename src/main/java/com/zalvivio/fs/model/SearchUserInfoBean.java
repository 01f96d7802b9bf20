/*
 * Holds three int values and three String values in private fields behind plain getter and setter
 * pairs; unset ints read as 0 and unset Strings as null.
 */
package com.zalvivio.fs.model;

public class SearchUserInfoBean
{
    private int userId;
    private String nkname;
    private String userphoto;
    private String briefinfo;
    /**
     * vsign and isAttention are ints here, while FansBean keeps the same names as Strings, so
     * copying between the two needs a conversion.
     */
    private int vsign;
    private int isAttention;

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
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

    public int getVsign()
    {
        return vsign;
    }

    public void setVsign(int vsign)
    {
        this.vsign = vsign;
    }

    public int getIsAttention()
    {
        return isAttention;
    }

    public void setIsAttention(int isAttention)
    {
        this.isAttention = isAttention;
    }

}
