/*
 * Lets the user pick a map point as a hotspot: a long-press on the map fragment moves the location
 * marker there, stops live fixes from moving it, and starts a reverse geocode whose address
 * replaces currentDesc. A location client with a 1000 ms scan span feeds MyLocationListenner,
 * which draws each accepted fix and records its city until a long-press turns using_my_location
 * off. Typed search text goes to the suggestion search, whose results fill sugAdapter; clicking a
 * suggestion stores its city in queryCity, and submitting runs a city POI search drawn through
 * MyPoiOverlay. The select menu item passes currentPt and currentDesc on to PuzzleListActivity, or
 * closes the screen when no point was picked.
 */
package com.calvavo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CursorAdapter;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.UUID;

// 百度地图热点选择界面，display, 长按，search等
public class HotspotBaiduMapActivity extends FragmentActivity implements
        SearchView.OnCloseListener, SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener, OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    private static final String Tag = HotspotBaiduMapActivity.class.getName();

	/**
	 * The three searchers are created in onCreate, each with this activity as its result listener,
	 * and destroyed in onDestroy.
	 */
	private PoiSearch mPoiSearch = null;
	private GeoCoder mGeoSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
    private BaiduMap mBaiduMap = null;

	/**
	 * Null until the first long-press; onOptionsItemSelected uses this to choose between
	 * forwarding the point and finishing.
	 */
	private LatLng currentPt;
	/**
	 * Accuracy radius of the last accepted fix; it is only written to the log on a long-press.
	 */
	private float radius;
	/**
	 * Set to the loading text at start and on each long-press, and replaced only by a successful
	 * reverse geocode, so a hotspot selected before that result arrives carries the loading text as its name.
	 */
	private String currentDesc; // address of the currentPt

    // 定位相关
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in onCreate, so it gets every fix the client produces.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared on the first accepted fix, so the camera recentres once and later fixes only move
     * the marker.
     */
    boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Once a long-press clears this, no code in this class sets it back to true, so live fixes
	 * stop moving the marker for the rest of the activity.
	 */
	private boolean using_my_location = true; // 是否使用自己的当前位置定位
	/**
	 * Seeded from GeoLocation, replaced by the city of any fix that has one, and used as the city
	 * for suggestion requests and as the fallback city for POI searches.
	 */
	private String myCity = ""; // 定位的城市

    // SearchView控件
    SearchView mSearchView;
    MenuItem searchMenuItem;
    private String queryCity = null; // 在suggestView里记住选中项的suggestedCity，以便特别地用于PoiSearch
    /**
     * Shows the "key" column of the cursor built in onGetSuggestionResult; it has no cursor until
     * the first suggestion result arrives.
     */
    private SimpleCursorAdapter sugAdapter = null;

    /**
     * Clearing the query before collapsing means the search box reopens empty instead of showing
     * the last query.
     */
    public static final class MySearchView extends SearchView {

        public MySearchView(Context context) {
            super(context);
        }

        @Override
        public final void onActionViewCollapsed() {
            // Leftover search query will persist after re-expanding.
            this.setQuery("", false);
            super.onActionViewCollapsed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotspot_baidu_map);

        currentDesc = this.getString(R.string.loading_describing_poi);

        // Gives suggestion and POI searches a city before the location client has reported one.
        myCity = GeoLocation.getCity();

        // Initialize Poi Searcher
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // Initialize Suggestion Searcher
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        // Only "key" is displayed; the cursor must still carry "_id", which CursorAdapter
        // requires, and "city", which onSuggestionClick reads.
        String[] cols = new String[] { "key" };
        int[] to = new int[] { android.R.id.text1 };
        sugAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1,
                null, cols, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        final SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.baidu_map);
        mBaiduMap = map.getBaiduMap();
        // A long-press is the only way currentPt is set, so it drives both the marker position and
        // what the select menu item forwards.
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            // 长按地图以选择热点
			public void onMapLongClick(LatLng point) {
                currentPt = point;
                // This text only goes to the log.
                String action = currentPt == null ? "点击地图以获取经纬度和地图状态" : String.format("当前经度： %f 当前纬度：%f", currentPt.longitude, currentPt.latitude);
                action += "\n";
                Log.d(Tag, "updateMapState: " + action + " radius: " + radius);

                MyLocationData.Builder builder = new MyLocationData.Builder();
                // The marker is placed without an accuracy value, unlike the live fixes in
                // MyLocationListenner.
                builder.direction(100).latitude(currentPt.latitude).longitude(currentPt.longitude);
                MyLocationData locData = builder.build();
                mBaiduMap.setMyLocationData(locData);

                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(currentPt);
                mBaiduMap.animateMapStatus(u);

                // Without this the next live fix, about a second later, would move the marker back
                // to the device position.
                using_my_location = false;

                // Vibrate some ms to give long-press feedback
                Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // A repeat index of -1 plays the pattern once: no delay, 200 ms of vibration, then
                // 0 ms off.
                vib.vibrate(new long[]{0, 200, 0}, -1);

                // Show location address and info
                currentDesc = getString(R.string.loading_describing_poi);
                // mGeoSearch is created further down in onCreate; long-presses arrive as UI events
                // after onCreate returns, so it is set by then.
                mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentPt));
			}
		});

        // MyLocation configuration
        mBaiduMap.setMyLocationEnabled(true);
        // Baidu location client
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // bd09ll coordinates match what the map expects, so fixes can be passed to it unconverted.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 ms makes the client report a fix about every second rather than
        // once.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        // GeoSearch configuration
        mGeoSearch = GeoCoder.newInstance();
        // Reverse geocode results from long-presses come back to onGetReverseGeoCodeResult.
        mGeoSearch.setOnGetGeoCodeResultListener(this);

        setTitle(getString(R.string.select_baidu_map_hotspot));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
    	// Clearing using_my_location below makes any fix still delivered return early instead of
    	// using the nulled mBaiduMap.
    	mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        mGeoSearch.destroy();
        mBaiduMap = null;
        using_my_location = false;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    // 百度地图相关监听事件
    public final class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes are ignored once the user has long-pressed a point, so the chosen marker stays
            // put.
            if (location == null || !using_my_location)
                return;

            radius = location.getRadius();
            // Update myCity if possible
            if (location.getCity() != null)
                myCity = location.getCity();

            MyLocationData.Builder builder = new MyLocationData.Builder();
            // The fix's radius is passed as accuracy, unlike the long-press marker which sets
            // none.
            builder.accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude());
            MyLocationData locData = builder.build();
            mBaiduMap.setMyLocationData(locData);

            if (isFirstLoc) { // 如果是首次定位，则移动到该位置
                isFirstLoc = false;

                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    // Search PoiList to display on the MapView

    private final class MyPoiOverlay extends PoiOverlay {
        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);

            // Show Poi bubble
            mPoiSearch.searchPoiDetail(new PoiDetailSearchOption()
                    .poiUid(poi.uid));

            // Returning true marks the marker click as handled.
            return true;
        }
    }

    /**
     * A null or not-found result shows the weak-network hint; a clean result replaces the map
     * overlays with the POI markers; an ambiguous keyword lists other cities; any other error code
     * shows nothing.
     */
    public void onGetPoiResult(PoiResult result) {
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, getString(R.string.network_flow_is_weak_hint),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clearing first removes the markers of the previous search.
            mBaiduMap.clear();
            PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            // The overlay acts as marker click listener so that taps reach
            // MyPoiOverlay.onPoiClick.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = getString(R.string.no_result_but_found_in_city_hint);
            // For suggested cities A and B the message reads hint + "A,B," + change-city hint,
            // keeping the trailing comma.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += getString(R.string.please_change_search_city_hint);
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
        }
    }

    public void onGetPoiDetailResult(PoiDetailResult result) {
        // An error code shows the weak-network hint; otherwise the POI's name and address are
        // shown briefly.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, getString(R.string.network_flow_is_weak_hint), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // Returning early keeps the previous suggestion list visible instead of emptying it.
        if (res == null || res.getAllSuggestions() == null) {
            // Leave the Adapter untouched
            return;
        }

        // Column order matters: onSuggestionClick reads the key at index 1 and the city at index
        // 2.
        String[] cols = new String[] { "_id", "key", "city" };
        MatrixCursor cursor = new MatrixCursor(cols);
        // i counts only rows actually added, so ids stay contiguous; for suggestions k1, a null
        // key, and k3 the rows are (0, k1) and (1, k3).
        int i = 0;
        for (SuggestionResult.SuggestionInfo si : res.getAllSuggestions()) {
            if (si.key == null)
                continue;
            cursor.addRow(new Object[] { i, si.key, si.city });
            Log.d(Tag, "get suggestion: " + si.key + " city: " + si.city);
            i += 1;
        }

        // changeCursor swaps in the new rows and closes the previous cursor.
        sugAdapter.changeCursor(cursor);
        sugAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.baidu_map_menu, menu);

        // The search item is added in code next to the inflated menu;
        // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW lets it expand into mSearchView and collapse back,
        // which triggers MySearchView's query reset.
        searchMenuItem = menu.add("Search");
        searchMenuItem.setIcon(getResources().getDrawable(R.drawable.search));
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        mSearchView = new MySearchView(this);

        mSearchView.setSuggestionsAdapter(sugAdapter);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);
        mSearchView.setOnSuggestionListener(this);
        mSearchView.setIconifiedByDefault(true);

        searchMenuItem.setActionView(mSearchView);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text sends no request, so the last suggestions stay in the adapter.
        if (newText.length() > 0) {
            mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                    .keyword(newText.toString()).city(myCity));
        }

        // Returning false leaves the SearchView's default handling of the text change in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A clicked suggestion's city wins over myCity; for example choosing a suggestion from
        // another city searches there, while a plainly typed query searches myCity.
        String actualCity = (queryCity != null) ? queryCity : myCity;
        Log.d(Tag, "search query: " + query + " myCity: " + myCity + " queryCity: " + queryCity + " city: " + actualCity);

        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .keyword(query).city(actualCity).pageNum(0));

        // Collapse the mSearchView after selecting an item of the menu
        // Takes it back to a 'button' state.
        searchMenuItem.collapseActionView();

        // Reset so a later query typed without picking a suggestion falls back to myCity.
        queryCity = null;
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning true below tells the SearchView this handler took over closing, so only the
        // text is cleared here.
        if (!TextUtils.isEmpty(mSearchView.getQuery())) {  // Should clear suggestion context
            mSearchView.setQuery(null, true);
        }

        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // The row comes from the cursor built in onGetSuggestionResult, where column 1 is the
        // keyword and column 2 its city.
        Cursor cursor = (Cursor) mSearchView.getSuggestionsAdapter().getItem(position);
        String suggest1 = cursor.getString(1);

        queryCity = cursor.getString(2);
        Log.d(Tag, "suggest1: " + suggest1 + " queryCity: " + queryCity);
        // Passing false fills in the text without submitting; the search runs when the user
        // submits, using the queryCity stored above.
        mSearchView.setQuery(suggest1, false);
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            case R.id.select_as_hotspot:
                if (currentPt != null) {
                    Intent intent = new Intent();
                    // The extras carry the pressed point and its description; the name and
                    // locality keys both get currentDesc.
                    intent = new Intent(this, PuzzleListActivity.class);

                    intent.putExtra("PuzzleListActivity::kPoiName", currentDesc);
                    intent.putExtra("PuzzleListActivity::kPoiLocality", currentDesc);

                    intent.putExtra("PuzzleListActivity::kFrom", "fromMapSelect");
                    // A random UUID with its dashes removed gives a 32-character hex id for the
                    // new point.
                    intent.putExtra("PuzzleListActivity::kPoiId", UUID.randomUUID().toString().replaceAll("-", ""));
                    intent.putExtra("PuzzleListActivity::kLatitude", currentPt.latitude);
                    intent.putExtra("PuzzleListActivity::kLongitude", currentPt.longitude);

                    startActivity(intent);
                }
                else {
                    // With no long-pressed point there is nothing to forward, so the screen just
                    // closes.
                    this.finish();
                }

                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * A failed or null result shows a not-found toast; a good one clears the map overlays and
     * shows the found coordinates.
     */
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(HotspotBaiduMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        mBaiduMap.clear();

        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        Toast.makeText(HotspotBaiduMapActivity.this, strInfo, Toast.LENGTH_LONG)
                .show();
    }

    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(HotspotBaiduMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Clearing removes overlays such as earlier POI markers; the location marker is set
        // separately through setMyLocationData.
        mBaiduMap.clear();

        Toast.makeText(HotspotBaiduMapActivity.this,
                result.getAddress(), Toast.LENGTH_LONG)
                .show();

        // Updated only on success; a failed lookup leaves the loading text in place.
        currentDesc = result.getAddress();
    }
}
