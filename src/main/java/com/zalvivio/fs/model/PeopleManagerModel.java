/*
 * Holds four String values, package-private and null until set, each with a plain getter and
 * setter. It does not override equals, so two instances holding equal values are still unequal
 * under the identity check inherited from Object.
 */
package com.zalvivio.fs.model;

public class PeopleManagerModel
{

    String userid;
    String nkname;
    String briefinfo;
    String userphoto;

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getNkname()
    {
        return nkname;
    }

    public void setNkname(String nkname)
    {
        this.nkname = nkname;
    }

    public String getBriefinfo()
    {
        return briefinfo;
    }

    public void setBriefinfo(String briefinfo)
    {
        this.briefinfo = briefinfo;
    }

    public String getUserphoto()
    {
        return userphoto;
    }

    public void setUserphoto(String userphoto)
    {
        this.userphoto = userphoto;
    }
}
