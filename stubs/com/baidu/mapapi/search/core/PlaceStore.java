// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// PlaceStore: what the stand-in knows of the world, the only source of its answers.
//  - The device's position, read from Java system properties each time it is asked for:
//      stubs.location.lat, stubs.location.lng    degrees (default 39.9087, 116.3975)
//      stubs.location.radius                     accuracy in metres (default 30)
//      stubs.location.address                    locality (default 北京市东城区东长安街)
//      stubs.location.city / .province / .district   (default 北京市 / 北京市 / 东城区)
//    e.g. -Dstubs.location.lat=31.2397 -Dstubs.location.lng=121.4998 -Dstubs.location.city=上海市 ...
//    LocationClient reports it, and a reverse geocode near it answers its locality.
//  - Places (POIs) added with add(), e.g. by a test or the start command: POI and suggestion
//    searches look only among them, and a reverse geocode near one answers its address.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlaceStore {
    /** How near a point must be to a known place for a reverse geocode to name it. */
    public static final double kNearMeters = 1000.0;

    private static final List<PoiInfo> places = new CopyOnWriteArrayList<PoiInfo>();

    private PlaceStore() {
    }

    public static void add(PoiInfo place) {
        places.add(place);
    }

    public static List<PoiInfo> getPlaces() {
        return places;
    }

    public static LatLng getDeviceLocation() {
        return new LatLng(Double.parseDouble(System.getProperty("stubs.location.lat", "39.9087")),
                Double.parseDouble(System.getProperty("stubs.location.lng", "116.3975")));
    }

    public static float getDeviceRadius() {
        return Float.parseFloat(System.getProperty("stubs.location.radius", "30"));
    }

    public static String getDeviceAddress() {
        return System.getProperty("stubs.location.address", "北京市东城区东长安街");
    }

    public static String getDeviceCity() {
        return System.getProperty("stubs.location.city", "北京市");
    }

    public static String getDeviceProvince() {
        return System.getProperty("stubs.location.province", "北京市");
    }

    public static String getDeviceDistrict() {
        return System.getProperty("stubs.location.district", "东城区");
    }

    /** Metres between two positions (a flat-earth reckoning, good for the short spans a map shows). */
    public static double distance(LatLng a, LatLng b) {
        double dy = (b.latitude - a.latitude) * 111320.0;
        double dx = (b.longitude - a.longitude) * 111320.0 * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** Whether a city name given by the user names the place's city ("北京" names "北京市"). */
    public static boolean sameCity(String asked, String city) {
        if (asked == null || asked.length() == 0) {
            return true;
        }
        return city != null && (city.contains(asked) || asked.contains(city));
    }
}
