/*
 * Data holder for one item on the find page, carrying an image address, a title, a logo resource
 * id and a background resource id, all set by the constructor and changeable later.
 */
package com.zalvivio.fs.model;

/**
 * 查找item
 */
public class FindItem {
    private String imgUrl;
    private String title;
    private int resLogoId;

    public int getResLogoId() {
        return resLogoId;
    }

    public void setResLogoId(int resLogoId) {
        this.resLogoId = resLogoId;
    }

    public int getResBgId() {
        return resBgId;
    }

    public void setResBgId(int resBgId) {
        this.resBgId = resBgId;
    }

    private int resBgId;
    public FindItem(String imgUrl, String title, int resId,int resBgId) {
        this.imgUrl = imgUrl;
        this.title = title;
        // The constructor's resId argument becomes resLogoId, not resBgId.
        resLogoId = resId;
        this.resBgId =resBgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
