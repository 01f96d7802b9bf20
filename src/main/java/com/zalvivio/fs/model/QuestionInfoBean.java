/*
 * Holds nine String values in package-private fields behind plain getter and setter pairs. It
 * implements Serializable, and since String is serializable, all nine values are written together.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class QuestionInfoBean implements Serializable
{

    String qcontent;
    String qcreateTime;
    String qid;
    /**
     * qreplyCount and qviewCount are Strings, so changing either by arithmetic means parsing it
     * and setting a new String; the class offers no helper for this.
     */
    String qreplyCount;
    String quserName;
    String quserId;
    String quserPhotoUrl;
    String qviewCount;
    /**
     * qstatus has no restricted set of values: setQstatus stores any text, and the class itself
     * never reads it.
     */
    String qstatus;

    public String getQuserPhotoUrl()
    {
        return quserPhotoUrl;
    }

    public void setQuserPhotoUrl(String quserPhotoUrl)
    {
        this.quserPhotoUrl = quserPhotoUrl;
    }

    public String getQcreateTime()
    {
        return qcreateTime;
    }

    public void setQcreateTime(String qcreateTime)
    {
        this.qcreateTime = qcreateTime;
    }

    public String getQid()
    {
        return qid;
    }

    public void setQid(String qid)
    {
        this.qid = qid;
    }

    public String getQreplyCount()
    {
        return qreplyCount;
    }

    public void setQreplyCount(String qreplyCount)
    {
        this.qreplyCount = qreplyCount;
    }

    public String getQuserName()
    {
        return quserName;
    }

    public void setQuserName(String quserName)
    {
        this.quserName = quserName;
    }

    public String getQuserId()
    {
        return quserId;
    }

    public void setQuserId(String quserId)
    {
        this.quserId = quserId;
    }

    public String getQcontent()
    {
        return qcontent;
    }

    public void setQcontent(String qcontent)
    {
        this.qcontent = qcontent;
    }

    public String getQviewCount()
    {
        return qviewCount;
    }

    public void setQviewCount(String qviewCount)
    {
        this.qviewCount = qviewCount;
    }

    public String getQstatus()
    {
        return qstatus;
    }

    public void setQstatus(String qstatus)
    {
        this.qstatus = qstatus;
    }

}
