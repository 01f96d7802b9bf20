/*
 * Carries sixteen String values, package-private and null until set, each exposed through a plain
 * getter and setter. IndexAlbunsBean keeps many of the same names as int and long, but every value
 * here is text, so a copy between the two needs a conversion that neither class provides. The
 * class does not implement Serializable.
 */
package com.zalvivio.fs.model;

public class AlbumBean
{

    /**
     * Package-private, so other classes in the same package can write these fields directly
     * without going through the setters.
     */
    String cid;
    String cimgUrl;
    String cpraiseCount;
    String ccommentCount;
    String ctitle;
    String cdescription;
    String cpublishTime;
    String cuserId;

    /**
     * The getter suffix starts with two capitals (getCVideoUrl), so JavaBeans introspection names
     * the property CVideoUrl rather than cVideoUrl. The same applies to CImgHeight and CImgWidth.
     */
    String cVideoUrl;//视频地址
    String cImgHeight;
    String cImgWidth;
    String dateStr;

    String vsign;

    String nkName;

    String userPhotoUrl;

    /**
     * Held as raw text rather than a boolean, so getIsAttention can return null or any string that
     * was set.
     */
    String isAttention;//是否关注

    public String getDateStr()
    {
        return dateStr;
    }

    public void setDateStr(String dateStr)
    {
        this.dateStr = dateStr;
    }

    public String getIsAttention()
    {
        return isAttention;
    }

    public void setIsAttention(String isAttention)
    {
        this.isAttention = isAttention;
    }

    public String getVsign()
    {
        return vsign;
    }

    public void setVsign(String vsign)
    {
        this.vsign = vsign;
    }

    public String getNkName()
    {
        return nkName;
    }

    public void setNkName(String nkName)
    {
        this.nkName = nkName;
    }

    public String getUserPhotoUrl()
    {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl)
    {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getCVideoUrl()
    {
        return cVideoUrl;
    }

    public void setCVideoUrl(String cVideoUrl)
    {
        this.cVideoUrl = cVideoUrl;
    }

    public String getCImgHeight()
    {
        return cImgHeight;
    }

    public void setCImgHeight(String cImgHeight)
    {
        this.cImgHeight = cImgHeight;
    }

    public String getCImgWidth()
    {
        return cImgWidth;
    }

    public void setCImgWidth(String cImgWidth)
    {
        this.cImgWidth = cImgWidth;
    }

    public String getCid()
    {
        return cid;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public String getCimgUrl()
    {
        return cimgUrl;
    }

    public void setCimgUrl(String cimgUrl)
    {
        this.cimgUrl = cimgUrl;
    }

    public String getCpraiseCount()
    {
        return cpraiseCount;
    }

    public void setCpraiseCount(String cpraiseCount)
    {
        this.cpraiseCount = cpraiseCount;
    }

    public String getCcommentCount()
    {
        return ccommentCount;
    }

    public void setCcommentCount(String ccommentCount)
    {
        this.ccommentCount = ccommentCount;
    }

    public String getCtitle()
    {
        return ctitle;
    }

    public void setCtitle(String ctitle)
    {
        this.ctitle = ctitle;
    }

    public String getCdescription()
    {
        return cdescription;
    }

    public void setCdescription(String cdescription)
    {
        this.cdescription = cdescription;
    }

    public String getCpublishTime()
    {
        return cpublishTime;
    }

    public void setCpublishTime(String cpublishTime)
    {
        this.cpublishTime = cpublishTime;
    }

    public String getCuserId()
    {
        return cuserId;
    }

    public void setCuserId(String cuserId)
    {
        this.cuserId = cuserId;
    }
}
