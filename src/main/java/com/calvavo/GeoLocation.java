/*
 * Keeps one lazily created instance that finds the device position, reverse-geocodes it with the
 * Baidu geocoder when the mapType string resource is "baidu", and caches the address parts and
 * coordinates in the "locationPreference" shared preferences that the static getters read. init
 * queues a task on SequenceExecutor that takes the most accurate last-known fix among the enabled
 * platform providers and registers for updates from each of them; when none has a fix, a Baidu
 * LocationClient is started instead. Updates from both sources go through updateLocation, so the
 * cached values change only after a reverse geocode returns a complete result, which also starts a
 * CurPoiIdUpdater with forceLoad set.
 */
package com.calvavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

public final class GeoLocation {
	static final String Tag = GeoLocation.class.getName();
	private static GeoLocation instance = null;

	private GeoLocation() {

	}

	public static GeoLocation getInstance() {
		if (instance == null) {
			instance = new GeoLocation();
		}
		return instance;
	}

	private GeoCoder mGeoSearch = null;
	private LocationClient mLocClient = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	private final LocationListener locationListener = new LocationListener() {
		public final void onLocationChanged(Location location) {
			updateLocation(location);
		}

		public final void onStatusChanged(String provider, int status, Bundle bundle) {
		}

		public final void onProviderEnabled(String provider) {
			updateLocation(null);
		}

		public final void onProviderDisabled(String provider) {
		}
	};

	public final void init() {
		SequenceExecutor.getInstance().pushTask(new Runnable() {
			public final void run() {
				updateLocation(getLastKnownLocation());
			}
		});
	}

	/**
	 * Does nothing for a null location or a map type other than "baidu"; the geocoder is created
	 * once and reused, and each call installs a new result listener that captures this call's
	 * coordinates, replacing the previous listener.
	 */
	private void updateLocation(Location location) {
		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			Context context = CalvaVoApplication.getContext();
			Resources resources = context.getResources();
			String mapType = resources.getString(R.string.mapType);
			if (mapType.equals("baidu")) {
				if (mGeoSearch == null) {
					mGeoSearch = GeoCoder.newInstance();
				}

				final Context final_context = context;
				final double final_lat = lat;
				final double final_lng = lng;

				mGeoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
					public void onGetGeoCodeResult(GeoCodeResult result) {

					}

					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						// An incomplete result is dropped, leaving the previously cached location
						// unchanged.
						if (result == null || result.getAddress() == null || result.getAddressDetail() == null) {
							return;
						}
						SharedPreferences prefs = final_context.getSharedPreferences("locationPreference", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("kLocality", result.getAddress());
						editor.putString("kCity", result.getAddressDetail().city);
						editor.putString("kProvince", result.getAddressDetail().province);
						editor.putString("kDistrict", result.getAddressDetail().district);
						// SharedPreferences has no double type, so coordinates are stored as their
						// raw IEEE bit patterns and turned back with longBitsToDouble in getLat
						// and getLng.
						editor.putLong("kLat", Double.doubleToRawLongBits(final_lat));
						editor.putLong("kLng", Double.doubleToRawLongBits(final_lng));
						// commit writes synchronously, so the getLocality call below already reads
						// the address just stored; the updater is therefore given the full address
						// string from kLocality, not the kCity value.
						editor.commit();
						final String locality = result.getAddress();
						final double fLatitude = final_lat;
						final double fLongitude = final_lng;

						String city = GeoLocation.getLocality();
						CurPoiIdUpdater updater = new CurPoiIdUpdater(fLatitude, fLongitude, city);
						updater.forceLoad = true;
						updater.execute();
					}
				});

				mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
			}
		}
	}

	public static double getLng() {
		SharedPreferences prefs = CalvaVoApplication.getContext().getSharedPreferences("locationPreference", Context.MODE_PRIVATE);
		// Until a reverse geocode has succeeded, the stored key is absent and the default bits
		// decode to 0.0; the string getters likewise return "".
		return Double.longBitsToDouble(prefs.getLong("kLng", Double.doubleToRawLongBits(0.0)));
	}

	public static double getLat() {
		SharedPreferences prefs = CalvaVoApplication.getContext().getSharedPreferences("locationPreference", Context.MODE_PRIVATE);
		return Double.longBitsToDouble(prefs.getLong("kLat", Double.doubleToRawLongBits(0.0)));
	}

	public static String getLocality() {
		SharedPreferences prefs = CalvaVoApplication.getContext().getSharedPreferences("locationPreference", Context.MODE_PRIVATE);
		return prefs.getString("kLocality", "");
	}

	public static String getCity() {
		SharedPreferences prefs = CalvaVoApplication.getContext().getSharedPreferences("locationPreference", Context.MODE_PRIVATE);
		return prefs.getString("kCity", "");
	}

	public static String getProvince() {
		SharedPreferences prefs = CalvaVoApplication.getContext().getSharedPreferences("locationPreference", Context.MODE_PRIVATE);
		return prefs.getString("kProvince", "");
	}

	private Location getLastKnownLocation() {
		Context context = CalvaVoApplication.getContext();

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setSpeedRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		LocationManager mLocationManager = (LocationManager) context.getSystemService(
				Context.LOCATION_SERVICE);
		// Only enabled providers are queried; each one is also registered for updates every 60
		// seconds or 1000 metres, delivered on the calling thread's Looper.
		List<String> list = mLocationManager.getProviders(true);
		Location bestLocation = null;
		for (String privider : list) {
			Location location = mLocationManager.getLastKnownLocation(privider);
			mLocationManager.requestLocationUpdates(privider, 60000L, 1000.0F, locationListener, Looper.myLooper());
			if (location == null) {
				continue;
			}
			// A smaller accuracy value is a tighter radius, so it wins: a 10 m fix replaces a 50 m
			// fix, never the reverse.
			if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
				bestLocation = location;
			}
		}

		// The Baidu client is started only when no provider has a fix, and only once, since
		// mLocClient stays set afterwards; it asks for bd09ll coordinates every 60 seconds with
		// GPS enabled.
		if (bestLocation == null && mLocClient == null) {
			mLocClient = new LocationClient(CalvaVoApplication.getContext());
			mLocClient.registerLocationListener(myListener);

			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(60000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}

		return bestLocation;
	}

	/**
	 * Wraps each Baidu fix in a platform Location with provider name "baidumap" and only latitude
	 * and longitude set, so it follows the same updateLocation path as platform fixes.
	 */
	public final class MyLocationListenner implements BDLocationListener {
		public final void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}

			Location tmpLocation = new Location("baidumap");
			tmpLocation.setLatitude(location.getLatitude());
			tmpLocation.setLongitude(location.getLongitude());

			updateLocation(tmpLocation);
		}
	}
}
