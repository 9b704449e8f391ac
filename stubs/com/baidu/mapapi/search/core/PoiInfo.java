// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// PoiInfo: a place (point of interest).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
