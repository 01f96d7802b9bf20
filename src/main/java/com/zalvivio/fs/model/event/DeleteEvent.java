package com.zalvivio.fs.model.event;

/**
 * Position is stored unchecked, so negative or out-of-range values pass through.
 */
public class DeleteEvent {
    public int position;

    public DeleteEvent(int position) {
        this.position = position;
    }
}
