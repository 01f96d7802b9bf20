// Stand-in for the Baidu Map SDK 3.x search (com.baidu.mapapi.search), written for this project; there is no POI service here.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * With no POI service, a search finds one place named after the keyword itself, at the fixed
 * point the LocationClient stand-in reports (central Shenzhen); an empty keyword finds nothing.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        if (option.keyword != null && option.keyword.trim().length() > 0) {
            PoiInfo poi = new PoiInfo();
            poi.name = poi.address = option.keyword.trim();
            poi.city = option.city;
            poi.location = new LatLng(22.543, 114.058);
            pois.add(poi);
        }
        if (listener != null) listener.onGetPoiResult(new PoiResult(pois));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
