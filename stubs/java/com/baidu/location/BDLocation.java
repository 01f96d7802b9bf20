// Stand-in for the Baidu location SDK (com.baidu.location), written for this project; no positioning here.
package com.baidu.location;

public class BDLocation {
    private double latitude, longitude;
    float radius;
    String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }
}
