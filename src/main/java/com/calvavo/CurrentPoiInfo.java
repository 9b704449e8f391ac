/*
 * Keeps the current point of interest in the private SharedPreferences file
 * "kCurrentPoiInfonPreference": id, name, locality, match flag and coordinates. It also keeps an
 * in-memory time of the last save. getInstance creates the singleton on first use and seeds the
 * preferences, from a POITable match at the GeoLocation position or from GeoLocation alone. save
 * writes an entry and resets the time, and the getters each read one key. isCurPoiIdExpired
 * compares that time with Constants.CUR_POI_EXPIRED_INTERVAL_MS.
 */
package com.calvavo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class CurrentPoiInfo {

	private static final String Tag = CurrentPoiInfo.class.getName();

	private static CurrentPoiInfo instance = null;
	/**
	 * Held only in memory, so each new process starts at 0 until the first save.
	 */
	private static long lastUpdateTime = 0;
	private static boolean isUpdatedOnce = false;
	
	private CurrentPoiInfo() {

	}

	public static CurrentPoiInfo getInstance() {

		if (instance == null) {
			instance = new CurrentPoiInfo();

			POIEntry matched = POITable.getCurrentPOIEntry(
					GeoLocation.getInstance().getLat(), GeoLocation
							.getInstance().getLng(), GeoLocation
							.getInstance().getLocality());
			if (matched != null) {

				// A match is saved with isMatch true, so its own poi id is kept.
				instance.save(matched.poiId, matched.name, matched.locality,
						matched.latitude, matched.longitude, true);
			} else {

				String poiId = UUID.randomUUID().toString().replaceAll("-", "");
				String name = GeoLocation.getInstance().getLocality();
				String locality = GeoLocation.getInstance().getLocality();
				instance.save(poiId, name, locality, GeoLocation.getInstance()
						.getLat(), GeoLocation.getInstance().getLng(), false);

			}

		}

		return instance;

	}

	public static void save(String _poiId, String _poiName, String _poiLocality,
			double latitude, double longitude, boolean isMatch) {

		String poiId = _poiId;

		SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(
				"kCurrentPoiInfonPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// With isMatch true, the caller's id is stored. With false, a new 32-character id (a
		// random UUID with its four dashes removed) is stored in its place, so the id passed for
		// an unmatched location is not the one saved.
		if (isMatch) {

			editor.putString("kPoiId", poiId);
			editor.putString("kPoiName", _poiName);
			editor.putString("kPoiLocality", _poiLocality);
			
            lastUpdateTime = DateHelper.currentDateTimeLong();

			StringBuilder sb = new StringBuilder();
			sb.append("save: ");
			sb.append("ismatch=");
			sb.append(isMatch);
			sb.append(",");
			sb.append("name=");
			sb.append(_poiName);
			sb.append(",");
			sb.append("locality=");
			sb.append(_poiLocality);
			sb.append(",");
			sb.append("poiId=");
			sb.append(poiId);
			sb.append(",");
			sb.append("latitude=");
			sb.append(latitude);
			sb.append(",");
			sb.append("longitude=");
			sb.append(longitude);

		} else {

			poiId = UUID.randomUUID().toString().replaceAll("-", "");

			editor.putString("kPoiId", poiId);
			editor.putString("kPoiName", _poiName);
			editor.putString("kPoiLocality", _poiLocality);
            lastUpdateTime = DateHelper.currentDateTimeLong();

			StringBuilder sb = new StringBuilder();
			sb.append("save: ");
			sb.append("ismatch=");
			sb.append(isMatch);
			sb.append(",");
			sb.append("name=");
			sb.append(_poiName);
			sb.append(",");
			sb.append("locality=");
			sb.append(_poiLocality);
			sb.append(",");
			sb.append("poiId=");
			sb.append(poiId);
			sb.append(",");
			sb.append("latitude=");
			sb.append(latitude);
			sb.append(",");
			sb.append("longitude=");
			sb.append(longitude);

		}

		editor.putBoolean("kIsMatchCurPOIs", isMatch);
		// Coordinates are stored as strings via String.valueOf and read back with
		// Double.parseDouble, so 31.23 round-trips as "31.23".
		editor.putString("kPoiLatitude", String.valueOf(latitude));
		editor.putString("kPoiLongitude", String.valueOf(longitude));
		// commit writes before returning, so getters called right after save see the new values.
		editor.commit();
		isUpdatedOnce = true;
	}

	public static String getPoiId() {
		SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(
				"kCurrentPoiInfonPreference", Context.MODE_PRIVATE);
		// Returns an empty string when no entry has been saved.
		return settings.getString("kPoiId", "");

	}

	public static String getPoiName() {
		SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(
				"kCurrentPoiInfonPreference", Context.MODE_PRIVATE);
		return settings.getString("kPoiName", "");
	}

	public static String getPoiLocality() {
		SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(
				"kCurrentPoiInfonPreference", Context.MODE_PRIVATE);
		return settings.getString("kPoiLocality", "");
	}

	public static double getPoiLatitude() {
		SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(
				"kCurrentPoiInfonPreference", Context.MODE_PRIVATE);
		String latitude = settings.getString("kPoiLatitude", null);
		// Returns 0 when no latitude has been saved.
		if (latitude == null) {
			return 0;
		} else {

			return Double.parseDouble(latitude);

		}
	}

	public static double getPoiLongitude() {
		SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(
				"kCurrentPoiInfonPreference", Context.MODE_PRIVATE);
		String longitude = settings.getString("kPoiLongitude", null);
		if (longitude == null) {
			return 0;
		} else {
			return Double.parseDouble(longitude);

		}
	}
	
    public static boolean isCurPoiIdExpired() {
    	
        long curTime = DateHelper.currentDateTimeLong();
        // Expired only when strictly more than the interval has passed since the last save in this
        // process. While lastUpdateTime is still 0, the difference is the current time value
        // itself.
        if ((curTime - lastUpdateTime) > Constants.CUR_POI_EXPIRED_INTERVAL_MS){
            return true;
        }
        
        return false;
    }

}
