/*
 * Holds ten String values and one boolean in package-private fields, each behind a getter and
 * setter. It is the only class among these whose field has a non-default starting value.
 * priseState begins as true, so a fresh instance reports isPriseState() as true until
 * setPriseState(false) is called.
 */
package com.zalvivio.fs.model;

public class ReplayInfoBean
{

    String rid;
    String ruserId;
    String rpraiseCount;
    String rreplyContent;
    String ruserPhotoUrl;
    /**
     * qid is a String, as in QuestionInfoBean, so any match against it compares text: "07" and "7"
     * differ.
     */
    String qid;
    String rboolingCount;
    String ruserName;
    String rreplyTime;
    String rstatus;
    boolean priseState=true;

    /**
     * The getter uses the is prefix, so JavaBeans introspection reports a boolean property named
     * priseState.
     */
    public boolean isPriseState()
    {
        return priseState;
    }

    public void setPriseState(boolean priseState)
    {
        this.priseState = priseState;
    }

    public String getRreplyContent()
    {
        return rreplyContent;
    }

    public void setRreplyContent(String rreplyContent)
    {
        this.rreplyContent = rreplyContent;
    }

    public String getRid()
    {
        return rid;
    }

    public void setRid(String rid)
    {
        this.rid = rid;
    }

    public String getRstatus()
    {
        return rstatus;
    }

    public void setRstatus(String rstatus)
    {
        this.rstatus = rstatus;
    }

    public String getRboolingCount()
    {
        return rboolingCount;
    }

    public void setRboolingCount(String rboolingCount)
    {
        this.rboolingCount = rboolingCount;
    }

    public String getQid()
    {
        return qid;
    }

    public void setQid(String qid)
    {
        this.qid = qid;
    }

    public String getRuserName()
    {
        return ruserName;
    }

    public void setRuserName(String ruserName)
    {
        this.ruserName = ruserName;
    }

    public String getRreplyTime()
    {
        return rreplyTime;
    }

    public void setRreplyTime(String rreplyTime)
    {
        this.rreplyTime = rreplyTime;
    }

    public String getRuserPhotoUrl()
    {
        return ruserPhotoUrl;
    }

    public void setRuserPhotoUrl(String ruserPhotoUrl)
    {
        this.ruserPhotoUrl = ruserPhotoUrl;
    }

    public String getRuserId()
    {
        return ruserId;
    }

    public void setRuserId(String ruserId)
    {
        this.ruserId = ruserId;
    }

    public String getRpraiseCount()
    {
        return rpraiseCount;
    }

    /**
     * rpraiseCount is text and is not linked to priseState; changing one never updates the other.
     */
    public void setRpraiseCount(String rpraiseCount)
    {
        this.rpraiseCount = rpraiseCount;
    }
}
