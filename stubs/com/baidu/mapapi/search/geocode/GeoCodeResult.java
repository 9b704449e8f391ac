// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// GeoCodeResult: the answer to an address lookup (the app asks for none; it is in the listener).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
