package com.zalvivio.fs.model.event;

/**
 * Tells the collections lists that the article or post with this id was uncollected.
 */
public class DeleteEvent {
    public int id;

    public DeleteEvent(int id) {
        this.id = id;
    }
}
