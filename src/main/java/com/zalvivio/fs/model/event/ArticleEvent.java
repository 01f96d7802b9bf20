package com.zalvivio.fs.model.event;

/**
 * isCollect is an int rather than a boolean; neither value is range-checked.
 */
public class ArticleEvent {
    public int isCollect;
    public int position;

    public ArticleEvent(int isCollect, int position) {
        this.isCollect = isCollect;
        this.position = position;
    }
}
