// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// SuggestionResult: place names that complete typed text, each with its city.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
    }

    final List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
