/*
 * Immutable pair of a title and an int resLogoId, both fixed by the constructor because the class
 * has no setters.
 */
package com.zalvivio.fs.model;

/**
 * An entry of the Find tab.
 */
public class FindModel {
    private String title;
    private int resLogoId;

    public FindModel(String title, int resLogoId) {
        this.title = title;
        this.resLogoId = resLogoId;
    }

    public String getTitle() {
        return title;
    }

    public int getResLogoId() {
        return resLogoId;
    }
}
