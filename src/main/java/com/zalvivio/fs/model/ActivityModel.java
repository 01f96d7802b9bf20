/*
 * Holds fourteen String values as a mutable, serializable record, each read and written through
 * its own getter and setter with no checks, conversion or defaults. No field is tied to another:
 * setting actBeginTime does not touch actEndTime, and no method compares them. The class declares
 * no constructor, so the implicit no-argument one is used and every value starts out null.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the stream identifier is computed from the
 * class shape. Adding, removing or retyping a field changes that identifier, and instances
 * serialized before the change will no longer read back.
 */
public class ActivityModel implements Serializable
{

    /**
     * Fields are package-private, so code in com.zalvivio.fs.model can set them without the
     * setters. Each one is null until set.
     */
    String actId;
    String actPrizeSponsor;
    String actEndTime;
    String actImgUrl;
    String actBeginTime;
    String actPsText;
    /**
     * Stored as text even where the value reads like a number; getActJoinNum returns exactly what
     * was set, so null and an empty string are both possible and stay distinct.
     */
    String actJoinNum;

    String actType;
    String actStatus;
    String actRules;
    String actDescription;
    String actTitle;
    String actUrl;
    String actPicSum;

    public String getActId()
    {
        return actId;
    }

    public void setActId(String actId)
    {
        this.actId = actId;
    }

    public String getActPrizeSponsor()
    {
        return actPrizeSponsor;
    }

    public void setActPrizeSponsor(String actPrizeSponsor)
    {
        this.actPrizeSponsor = actPrizeSponsor;
    }

    public String getActEndTime()
    {
        return actEndTime;
    }

    public void setActEndTime(String actEndTime)
    {
        this.actEndTime = actEndTime;
    }

    public String getActImgUrl()
    {
        return actImgUrl;
    }

    public void setActImgUrl(String actImgUrl)
    {
        this.actImgUrl = actImgUrl;
    }

    public String getActBeginTime()
    {
        return actBeginTime;
    }

    public void setActBeginTime(String actBeginTime)
    {
        this.actBeginTime = actBeginTime;
    }

    public String getActPsText()
    {
        return actPsText;
    }

    public void setActPsText(String actPsText)
    {
        this.actPsText = actPsText;
    }

    public String getActJoinNum()
    {
        return actJoinNum;
    }

    public void setActJoinNum(String actJoinNum)
    {
        this.actJoinNum = actJoinNum;
    }

    public String getActType()
    {
        return actType;
    }

    public void setActType(String actType)
    {
        this.actType = actType;
    }

    public String getActStatus()
    {
        return actStatus;
    }

    public void setActStatus(String actStatus)
    {
        this.actStatus = actStatus;
    }

    public String getActRules()
    {
        return actRules;
    }

    public void setActRules(String actRules)
    {
        this.actRules = actRules;
    }

    public String getActDescription()
    {
        return actDescription;
    }

    public void setActDescription(String actDescription)
    {
        this.actDescription = actDescription;
    }

    public String getActTitle()
    {
        return actTitle;
    }

    public void setActTitle(String actTitle)
    {
        this.actTitle = actTitle;
    }

    public String getActUrl()
    {
        return actUrl;
    }

    public void setActUrl(String actUrl)
    {
        this.actUrl = actUrl;
    }

    public String getActPicSum()
    {
        return actPicSum;
    }

    /**
     * Like every setter here, it replaces the value outright, and passing null clears it.
     */
    public void setActPicSum(String actPicSum)
    {
        this.actPicSum = actPicSum;
    }

}
