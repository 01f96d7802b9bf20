/*
 * Serializable holder of a city's id, name and rotlon, all strings that are null until set.
 */
package com.zalvivio.fs.model;

import java.io.Serializable;

/**
 * A city picked for the fly-meet map; rotlon is "latitude|longitude".
 */
public class CityModel implements Serializable {
    private String cityId;
    private String cityName;
    /**
     * To split "31.2|121.5", call split("\\|"). String.split takes a regex, and a bare "|" would
     * cut between every character.
     */
    private String rotlon;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRotlon() {
        return rotlon;
    }

    public void setRotlon(String rotlon) {
        this.rotlon = rotlon;
    }
}
