package com.zalvivio.fs.model.event;

/**
 * isCollect is an int rather than a boolean; neither value is range-checked.
 * articleId names the article collected; a post's event leaves it 0.
 */
public class ArticleEvent {
    public int isCollect;
    public int position;
    public int articleId;

    public ArticleEvent(int isCollect, int position) {
        this.isCollect = isCollect;
        this.position = position;
    }

    public ArticleEvent(int isCollect, int position, int articleId) {
        this(isCollect, position);
        this.articleId = articleId;
    }
}
