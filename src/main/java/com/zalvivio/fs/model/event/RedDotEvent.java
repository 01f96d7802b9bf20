/*
 * Carries a single boolean saying whether a red dot is shown.
 */
package com.zalvivio.fs.model.event;

public class RedDotEvent {
    public boolean isRedDot;

    public RedDotEvent(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }
}
