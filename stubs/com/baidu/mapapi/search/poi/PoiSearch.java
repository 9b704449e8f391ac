// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// PoiSearch: searches the places added to PlaceStore, answering on the main thread. A city search
// matches places whose name or address holds the keyword: those in the asked city, ten a page,
// else AMBIGUOUS_KEYWORD with the cities that have matches, else RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PoiSearch {
    /**
     * The page size is fixed at ten here, while Baidu's city-search option lets the caller set the
     * page capacity.
     */
    private static final int kPageSize = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetPoiSearchResultListener listener = null;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        List<PoiInfo> inCity = new ArrayList<PoiInfo>();
        Set<String> otherCities = new LinkedHashSet<String>();
        for (PoiInfo place : PlaceStore.getPlaces()) {
            if (contains(place.name, option.keyword) || contains(place.address, option.keyword)) {
                if (PlaceStore.sameCity(option.city, place.city)) {
                    inCity.add(place);
                } else {
                    otherCities.add(place.city);
                }
            }
        }
        if (!inCity.isEmpty()) {
            int from = Math.min(option.pageNum * kPageSize, inCity.size());
            result.pois.addAll(inCity.subList(from, Math.min(from + kPageSize, inCity.size())));
            if (result.pois.isEmpty()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
        } else if (!otherCities.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            for (String city : otherCities) {
                result.suggestCities.add(new CityInfo(city));
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return deliver(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener target = listener;
                if (target != null) {
                    target.onGetPoiResult(result);
                }
            }
        });
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (PoiInfo place : PlaceStore.getPlaces()) {
            if (place.uid != null && place.uid.equals(option.uid)) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.name = place.name;
                result.address = place.address;
                break;
            }
        }
        return deliver(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener target = listener;
                if (target != null) {
                    target.onGetPoiDetailResult(result);
                }
            }
        });
    }

    /** No answers come after this. */
    public void destroy() {
        listener = null;
    }

    private boolean deliver(Runnable answer) {
        if (listener == null) {
            return false;
        }
        handler.post(answer);
        return true;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && keyword != null && keyword.length() > 0 && text.contains(keyword);
    }
}
