// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// GeoCoder: names a position. A reverse geocode answers, on the main thread, with the known place
// nearest the position if one lies within PlaceStore.kNearMeters: the device's set position (with
// its locality, city, province and district) or an added place (its address and city); else
// RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener = null;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null || option.location == null) {
            return false;
        }
        LatLng at = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        double best = PlaceStore.distance(at, PlaceStore.getDeviceLocation());
        result.address = PlaceStore.getDeviceAddress();
        detail.city = PlaceStore.getDeviceCity();
        detail.province = PlaceStore.getDeviceProvince();
        detail.district = PlaceStore.getDeviceDistrict();
        for (PoiInfo place : PlaceStore.getPlaces()) {
            double d = PlaceStore.distance(at, place.location);
            if (d < best) {
                best = d;
                result.address = place.address;
                detail = new ReverseGeoCodeResult.AddressComponent();
                detail.city = place.city;
            }
        }
        if (best <= PlaceStore.kNearMeters) {
            result.addressDetail = detail;
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            result.address = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener target = listener;
                if (target != null) {
                    target.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** No answers come after this. */
    public void destroy() {
        listener = null;
    }
}
