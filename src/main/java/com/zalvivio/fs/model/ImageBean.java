/*
 * Holds five int values and one String in private fields behind plain getter and setter pairs;
 * unset ints read as 0 and purl as null.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private int pid;
    private int palbumId;
    private String purl;
    /**
     * pheight and pwidth are stored with no check, so zero or negative values are kept as given.
     * An int division by a zero pwidth or pheight throws ArithmeticException.
     */
    private int pheight;
    private int pwidth;
    private int pstatus;


    public int getPstatus() {
        return pstatus;
    }

    public void setPstatus(int pstatus) {
        this.pstatus = pstatus;
    }

    public int getPalbumId() {
        return palbumId;
    }

    public void setPalbumId(int palbumId) {
        this.palbumId = palbumId;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public int getPheight() {
        return pheight;
    }

    public void setPheight(int pheight) {
        this.pheight = pheight;
    }

    public int getPwidth() {
        return pwidth;
    }

    public void setPwidth(int pwidth) {
        this.pwidth = pwidth;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
