// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// PoiCitySearchOption: a place search by keyword in a city, one page at a time.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String keyword = "";
    String city = "";
    int pageNum = 0;

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
