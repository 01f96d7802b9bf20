/*
 * Wraps one CityModel in an event object, stored as given.
 */
package com.zalvivio.fs.model.event;

import com.zalvivio.fs.model.CityModel;

public class CityEvent {
    public CityModel cityModel;

    public CityEvent(CityModel cityModel) {
        this.cityModel = cityModel;
    }
}
