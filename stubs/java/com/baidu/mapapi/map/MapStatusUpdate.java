// Stand-in for the Baidu Map SDK 3.x (com.baidu.mapapi), written for this project; no map service here, it only keeps state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Either a whole new status or a new centre keeping the zoom. */
public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;

    MapStatusUpdate(MapStatus status, LatLng target) {
        this.status = status;
        this.target = target;
    }

    MapStatus apply(MapStatus current) {
        return status != null ? status : new MapStatus(current.zoom, target);
    }
}
