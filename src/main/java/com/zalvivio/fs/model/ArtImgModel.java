package com.zalvivio.fs.model;

import java.io.Serializable;

/**
 * A cover image of an article (ArticleModel.coverImgUrls).
 */
public class ArtImgModel implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
