/*
 * Holds a mix of int, long and String values in private fields, each reached through a plain
 * getter and setter with no validation. Flags such as albumType, isPraise, vsign and isAttention
 * are plain ints, so the class gives no meaning to any particular value, and an unset one reads as
 * 0. It implements Serializable with no declared serialVersionUID, so the stream identifier
 * changes whenever the fields change.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

//首页相册Model
public class IndexAlbunsBean implements Serializable
{
    private int cid;
    /**
     * cpublishTime is a long, unlike the String form in AlbumBean, so it can hold values beyond
     * the int limit of 2147483647. dateStr is a separate field and is not derived from
     * cpublishTime, so the two can disagree.
     */
    private long cpublishTime;
    private String cimgUrl;
    private String ctitle;
    private String cdescription;
    private int cpraiseCount;
    private int ccommentCount;
    private int cuserId;
    private int albumType;// 相册类型,普通相册或视频
    private int isPraise;// 是否赞过
    private String cVideoUrl;//视频地址
    /**
     * These accessors are getcImgHeight and getcImgWidth with a lowercase c, while the video pair
     * is getCVideoUrl. JavaBeans introspection therefore yields property names cImgHeight and
     * CVideoUrl, in two different styles.
     */
    private int cImgHeight;
    private int cImgWidth;
    private String dateStr;
    private int vsign;
    private String nkName;

    private String userPhotoUrl;

    /**
     * Kept as int here but as String in AlbumBean and FansBean, so values copied between them need
     * an explicit conversion.
     */
    private int isAttention;//是否关注

    public String getDateStr()
    {
        return dateStr;
    }

    public void setDateStr(String dateStr)
    {
        this.dateStr = dateStr;
    }

    public int getIsAttention()
    {
        return isAttention;
    }

    public void setIsAttention(int isAttention)
    {
        this.isAttention = isAttention;
    }

    public int getVsign()
    {
        return vsign;
    }

    public void setVsign(int vsign)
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

    public int getcImgHeight()
    {
        return cImgHeight;
    }

    public void setcImgHeight(int cImgHeight)
    {
        this.cImgHeight = cImgHeight;
    }

    public int getcImgWidth()
    {
        return cImgWidth;
    }

    public void setcImgWidth(int cImgWidth)
    {
        this.cImgWidth = cImgWidth;
    }

    public int getIsPraise()
    {
        return isPraise;
    }

    public void setIsPraise(int isPraise)
    {
        this.isPraise = isPraise;
    }

    public int getAlbumType()
    {
        return albumType;
    }

    public void setAlbumType(int albumType)
    {
        this.albumType = albumType;
    }

    public int getCid()
    {
        return cid;
    }

    public void setCid(int cid)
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

    public int getCpraiseCount()
    {
        return cpraiseCount;
    }

    public void setCpraiseCount(int cpraiseCount)
    {
        this.cpraiseCount = cpraiseCount;
    }

    public int getCcommentCount()
    {
        return ccommentCount;
    }

    public void setCcommentCount(int ccommentCount)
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

    public long getCpublishTime()
    {
        return cpublishTime;
    }

    public void setCpublishTime(long cpublishTime)
    {
        this.cpublishTime = cpublishTime;
    }

    public int getCuserId()
    {
        return cuserId;
    }

    public void setCuserId(int cuserId)
    {
        this.cuserId = cuserId;
    }

}
