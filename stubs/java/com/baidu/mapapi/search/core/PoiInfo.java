// Stand-in for the Baidu Map SDK 3.x search (com.baidu.mapapi.search), written for this project; there is no POI service here.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
