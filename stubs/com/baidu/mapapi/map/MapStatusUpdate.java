// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// MapStatusUpdate: a move of the map: to a centre, or to show a set of positions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapStatusUpdate {
    final LatLng target;
    final List<LatLng> span;

    /** Either a centre (span null) or positions that must all be in view (target null). */
    public MapStatusUpdate(LatLng target, List<LatLng> span) {
        this.target = target;
        this.span = span;
    }
}
