// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// BaiduMap: the state of one map: its centre and scale, the user's own position, the markers and
// the listeners. MapView draws it and turns touches into its events.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceStore;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    LatLng center = PlaceStore.getDeviceLocation();
    double metersPerPixel = 2.0;
    boolean myLocationEnabled = false;
    MyLocationData myLocationData = null;
    final List<Marker> markers = new ArrayList<Marker>();
    OnMapLongClickListener longClickListener = null;
    OnMarkerClickListener markerClickListener = null;
    View view = null;

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
    }

    /** Moves at once; the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        } else if (update.span != null && !update.span.isEmpty()) {
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLng p : update.span) {
                north = Math.max(north, p.latitude);
                south = Math.min(south, p.latitude);
                east = Math.max(east, p.longitude);
                west = Math.min(west, p.longitude);
            }
            center = new LatLng((north + south) / 2, (east + west) / 2);
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                double across = PlaceStore.distance(new LatLng(center.latitude, west), new LatLng(center.latitude, east));
                double down = PlaceStore.distance(new LatLng(south, center.longitude), new LatLng(north, center.longitude));
                // Leave a fifth of the view as a margin, and never zoom closer than 1 m a pixel.
                metersPerPixel = Math.max(1.0, Math.max(across / (view.getWidth() * 0.8), down / (view.getHeight() * 0.8)));
            }
        }
        redraw();
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        redraw();
    }

    public Marker addMarker(LatLng position, String title) {
        Marker marker = new Marker(position, title);
        markers.add(marker);
        redraw();
        return marker;
    }

    /** Where a position is drawn in a view of the given size, in pixels. */
    float[] toScreen(LatLng p, int width, int height) {
        double dx = (p.longitude - center.longitude) * 111320.0 * Math.cos(Math.toRadians(center.latitude));
        double dy = (p.latitude - center.latitude) * 111320.0;
        return new float[] { (float) (width / 2.0 + dx / metersPerPixel), (float) (height / 2.0 - dy / metersPerPixel) };
    }

    /** The position drawn at a pixel of a view of the given size. */
    LatLng fromScreen(float x, float y, int width, int height) {
        double dx = (x - width / 2.0) * metersPerPixel;
        double dy = (height / 2.0 - y) * metersPerPixel;
        return new LatLng(center.latitude + dy / 111320.0,
                center.longitude + dx / (111320.0 * Math.cos(Math.toRadians(center.latitude))));
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
