// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// PoiOverlay: shows the places of a PoiResult as markers on a map; a tap on one of its markers
// comes to onPoiClick with the place's index in the result.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private PoiResult poiResult = null;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult result) {
        poiResult = result;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    public void addToMap() {
        markers.clear();
        if (poiResult == null) {
            return;
        }
        for (PoiInfo poi : poiResult.getAllPoi()) {
            markers.add(baiduMap.addMarker(poi.location, poi.name));
        }
    }

    /** Moves the map so that every marker of this overlay is in view. */
    public void zoomToSpan() {
        List<LatLng> span = new ArrayList<LatLng>();
        for (Marker marker : markers) {
            span.add(marker.getPosition());
        }
        if (!span.isEmpty()) {
            baiduMap.animateMapStatus(new MapStatusUpdate(null, span));
        }
    }

    /** Called with the index of the tapped place; true when handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
