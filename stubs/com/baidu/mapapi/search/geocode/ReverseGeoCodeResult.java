// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// ReverseGeoCodeResult: the address of a position, whole and in parts.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    String address;
    AddressComponent addressDetail;

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
