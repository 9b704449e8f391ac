/*
 * Background task that refreshes the stored current point of interest. doInBackground finds a POI
 * entry for the given coordinates and locality, or builds one from GeoLocation when none matches.
 * onPostExecute then writes the chosen values through CurrentPoiInfo.save on the UI thread. The
 * work is skipped unless forceLoad is set or the stored id has expired.
 */
package com.calvavo;

import android.os.AsyncTask;

import java.util.UUID;

public final class CurPoiIdUpdater extends AsyncTask<Object, Void, Object> {

	private double latitude;
	private double longitude;
	private String poiLocality;
	private String curPOIId;
	private double poiLatitude;
	private double poiLongitude;
	private String poiName;
	private boolean isMatch;
	boolean forceLoad;

	public CurPoiIdUpdater(double _latitude, double _longitude, String _poiLocality) {
		this.latitude = _latitude;
		this.longitude = _longitude;
		this.poiName = _poiLocality;
		this.poiLocality = _poiLocality; 
		this.forceLoad = false;

	}

	@Override
	protected Object doInBackground(Object... params) {

		// The first getInstance call creates and saves an entry, which resets the update time. So
		// without forceLoad, that first check finds nothing expired and returns false.
		if (!forceLoad && !CurrentPoiInfo.getInstance().isCurPoiIdExpired()) {
			return false;
		}

		POIEntry matched = POITable.getCurrentPOIEntry(latitude,
				longitude, poiLocality);
		if (matched != null) {
			this.curPOIId = matched.poiId;
			this.poiLatitude = matched.latitude;
			this.poiLongitude = matched.longitude;
			this.poiName = matched.name;
			this.poiLocality = matched.locality;

			this.isMatch = true;

		} else {

			POIEntry poientity = new POIEntry();

			// item type of the current location
			poientity.itemType = 4;
			poientity.poiId = UUID.randomUUID().toString().replaceAll("-", "");
			poientity.name = GeoLocation.getInstance().getLocality();
			poientity.locality = GeoLocation.getInstance().getLocality();
			poientity.latitude = GeoLocation.getInstance().getLat();
			poientity.longitude= GeoLocation.getInstance().getLng();

			this.curPOIId = poientity.poiId;
			this.poiLatitude = poientity.latitude;
			this.poiLongitude = poientity.longitude;
			this.poiName = poientity.name;
			this.poiLocality = poientity.locality;

			// With isMatch false, CurrentPoiInfo.save stores a newly generated id in place of
			// curPOIId.
			this.isMatch = false;

		}

		return true;

	}

	@Override
	protected void onPostExecute(Object result) {

		// The result is the Boolean from doInBackground: false when skipped, true after a lookup.
		boolean isUpdated = (Boolean) result;
		if (isUpdated) {
			CurrentPoiInfo.getInstance().save(curPOIId, poiName,
					poiLocality, poiLatitude, poiLongitude, isMatch);
		}

	}

}
