// Stand-in for the Baidu Map SDK 3.x (com.baidu.mapapi), written for this project; no map service here, it only keeps state.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen point to coordinate on a Web Mercator map (256-pixel tiles, 2^zoom of them across the
 * world) whose centre sits in the middle of the view.
 */
public class Projection {
    private final double centreX, centreY, worldSize;
    private final int width, height;

    Projection(LatLng centre, float zoom, int width, int height) {
        this.worldSize = 256 * Math.pow(2, zoom);
        this.centreX = (centre.longitude + 180) / 360 * worldSize;
        double sin = Math.sin(Math.toRadians(centre.latitude));
        this.centreY = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + point.x - width / 2.0;
        double y = centreY + point.y - height / 2.0;
        double lon = x / worldSize * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / worldSize;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lon);
    }

    Point toScreenLocation(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        double x = (point.longitude + 180) / 360 * worldSize;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new Point((int) Math.round(x - centreX + width / 2.0), (int) Math.round(y - centreY + height / 2.0));
    }
}
