// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// CityInfo: a city where a search found results.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;

    public CityInfo(String city) {
        this.city = city;
    }
}
