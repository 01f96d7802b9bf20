// Stand-in for the Baidu Map SDK 3.x search (com.baidu.mapapi.search), written for this project; there is no POI service here.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
