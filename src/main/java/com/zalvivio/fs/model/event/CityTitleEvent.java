/*
 * Wraps one city title string in an event object, unchecked.
 */
package com.zalvivio.fs.model.event;

public class CityTitleEvent {
    public String cityTitle;

    public CityTitleEvent(String cityTitle) {
        this.cityTitle = cityTitle;
    }
}
