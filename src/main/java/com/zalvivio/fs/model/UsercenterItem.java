/*
 * Holds one item: a title, an int leftImg, and two booleans for showing a top divider and an image
 * dot. All four are set in the single constructor and can be changed later through setters.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

public class UsercenterItem implements Serializable {

    /**
     * This is the only constructor, so every instance must be given all four values; there is no
     * no-argument form.
     */
    public UsercenterItem(boolean isShowTopDivider, int leftImg, String title,boolean isShowImgDot) {
        this.isShowTopDivider = isShowTopDivider;
        this.title = title;
        this.isShowImgDot = isShowImgDot;
        this.leftImg=leftImg;
    }

    private boolean isShowTopDivider;

    public boolean isShowTopDivider() {
        return isShowTopDivider;
    }

    public void setShowTopDivider(boolean showTopDivider) {
        isShowTopDivider = showTopDivider;
    }

    private String title;
    private boolean isShowImgDot;
    private int leftImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowImgDot() {
        return isShowImgDot;
    }

    public void setShowImgDot(boolean showImgDot) {
        isShowImgDot = showImgDot;
    }

    public int getLeftImg() {
        return leftImg;
    }

    public void setLeftImg(int leftImg) {
        this.leftImg = leftImg;
    }
}
