// Stand-in for the Baidu Map SDK 3.x (com.baidu.mapapi), written for this project; no map service here, it only keeps state.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Keeps the overlays, map status and my-location settings it is given; hands the map view's touches on. */
public class BaiduMap {
    private final View view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    BaiduMap(View view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** The map's centre is the status target, else my location (the map follows it), else 0,0. */
    public Projection getProjection() {
        LatLng centre = mapStatus.target;
        if (centre == null) {
            centre = myLocationData != null ? new LatLng(myLocationData.latitude, myLocationData.longitude) : new LatLng(0, 0);
        }
        return new Projection(centre, mapStatus.zoom, view.getWidth(), view.getHeight());
    }

    /** A touch on the map: the touch listener hears it, and a tap ending within 20 pixels of a marker clicks it. */
    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
        if (event.getAction() != MotionEvent.ACTION_UP || markerClickListener == null) return;
        Projection projection = getProjection();
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            if (overlay instanceof Marker) {
                Point at = projection.toScreenLocation(((Marker) overlay).getPosition());
                if (Math.hypot(at.x - event.getX(), at.y - event.getY()) <= 20) {
                    markerClickListener.onMarkerClick((Marker) overlay);
                    return;
                }
            }
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.apply(mapStatus);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }
}
