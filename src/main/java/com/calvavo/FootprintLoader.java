/*
 * Loads the saved footprint POIs on a background thread, drops entries without a usable locality
 * or coordinates, and marks the one matching the current POI id with state 2. When the current POI
 * is absent, a placeholder built from CurrentPoiInfo is appended, carrying a message if the list
 * was empty or its location is unusable. The list is then sorted with comparatorHead so the
 * state-2 entry leads.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FootprintLoader extends AsyncTaskLoader<Object> {
	private static final String Tag = FootprintLoader.class.getName();

	/**
	 * State 2 sorts first. The rest are ordered by lastAccessTime, newest first: of times 500 and 300
	 * the 500 entry comes first, and equal times compare as 0.
	 */
	public static final Comparator<POIEntry> comparatorHead = new Comparator() {
		public final int compare(Object lhs, Object rhs) {
			POIEntry poi0 = (POIEntry) lhs;
			POIEntry poi1 = (POIEntry) rhs;

			if (poi0.state == 2 && poi1.state != 2) {
				return -1;
			} else if (poi0.state != 2 && poi1.state == 2) {
				return 1;
			} else if (poi0.lastAccessTime > poi1.lastAccessTime) {
				return -1;
			} else if (poi0.lastAccessTime < poi1.lastAccessTime) {
				return 1;
			}

			return 0;
		}
	};

	/**
	 * Orders popup entries: saved first, then higher createCount, then those with new puzzles,
	 * then newer lastAccessTime. Two unsaved entries with createCount 5 and 2 put the 5 first
	 * whatever their other fields.
	 */
	public static final Comparator<POIEntry> comparator4Popup = new Comparator() {
		public final int compare(Object lhs, Object rhs) {
			POIEntry poi0 = (POIEntry) lhs;
			POIEntry poi1 = (POIEntry) rhs;

			if (poi0.isSaved && !poi1.isSaved) {
				return -1;
			} else if (!poi0.isSaved && poi1.isSaved) {
				return 1;
			} else if (poi0.createCount > poi1.createCount) {
				return -1;
			} else if (poi0.createCount < poi1.createCount) {
				return 1;
			} else if (poi0.newPuzzleCount > 0 && poi1.newPuzzleCount == 0) {
				return -1;
			} else if (poi0.newPuzzleCount == 0 && poi1.newPuzzleCount > 0) {
				return 1;
			} else if (poi0.lastAccessTime > poi1.lastAccessTime) {
				return -1;
			} else if (poi0.lastAccessTime < poi1.lastAccessTime) {
				return 1;
			}

			return 0;
		}
	};

	@Override
	public Object loadInBackground() {
		final Context context;
		List<POIEntry> rawList = Utility.loadPOIEntry();
		List<POIEntry> validList = new ArrayList<POIEntry>();
		Boolean foundCurrentPOI = false;

		// Move worked POI article to head.
		String poiId = CurrentPoiInfo.getInstance().getPoiId();

		long curTime = DateHelper.currentDateTimeLong();
		if (rawList != null) {
			for (POIEntry poi : rawList) {
				// Don't show invalid POI.
				if (poi.locality == null || poi.locality.equals("")
						|| poi.locality.equals("null") || poi.longitude == 0
						|| poi.latitude == 0) {
					continue;
				}

				if (poi.poiId.equals(poiId)) {
					poi.state = 2;
					foundCurrentPOI = true;
				}

				poi.allowRemind = Utility.getFootprintRemindFlag(poi.poiId);

				validList.add(poi);
			}
		}

		context = getContext();

		if (!foundCurrentPOI) {
			boolean isEmptyList = validList.isEmpty();

			POIEntry poi = new POIEntry();
			poi.poiId = CurrentPoiInfo.getInstance().getPoiId();
			poi.name = CurrentPoiInfo.getInstance().getPoiName();
			poi.locality = CurrentPoiInfo.getInstance().getPoiLocality();
			poi.latitude = CurrentPoiInfo.getInstance().getPoiLatitude();
			poi.longitude = CurrentPoiInfo.getInstance().getPoiLongitude();
			poi.itemType = 4;
			poi.state = 2;
			if (isEmptyList) {
				poi.extraString = context.getString(R.string.msg_no_footprint);
			}

			// Checked after the empty-list message, so an unusable location replaces that text
			// with the GPS message and sets itemType 99; unlike the filter above, an empty or
			// "null" locality is not caught here.
			if (poi.locality == null || poi.longitude == 0
					|| poi.latitude == 0) {
				poi.extraString = context.getString(R.string.msg_gps_location_invalid);
				poi.itemType = 99;
			}

			validList.add(poi);
		}

		Collections.sort(validList, comparatorHead);

		return validList;
	}

	/**
	 * Every start triggers a new background load.
	 */
	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	protected FootprintLoader() {
		super(CalvaVoApplication.getContext());
	}
}
