// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// SuggestionSearch: suggests the names of added places (PlaceStore) that hold the typed text,
// those in the given city first, answering on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetSuggestionResultListener listener = null;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (listener == null || option.keyword == null || option.keyword.length() == 0) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult();
        for (int pass = 0; pass < 2; pass++) {
            for (PoiInfo place : PlaceStore.getPlaces()) {
                boolean inCity = PlaceStore.sameCity(option.city, place.city);
                if (place.name != null && place.name.contains(option.keyword) && inCity == (pass == 0)) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = place.name;
                    info.city = place.city;
                    result.suggestions.add(info);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetSuggestionResultListener target = listener;
                if (target != null) {
                    target.onGetSuggestionResult(result);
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
