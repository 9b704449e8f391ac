/*
 * Mutable record of a point of interest, holding its location, timestamps, usage counters and
 * display flags. The constructor sets defaults, setEntry overwrites the identity, location and
 * creation time from a PuzzlePoi, and toString renders the fields for logs.
 */
package com.calvavo;

import com.calvavo.model.Location;
import com.calvavo.model.PuzzlePoi;

public final class POIEntry {
    public String name;
    public String locality;
    public String poiId;
    public double latitude;
    public double longitude;
    public long createTime;
    public boolean isSaved;
    public long lastAccessTime;
    public long accessCount;
    public long createCount;
    public long engageCount;
    public String lastPuzzleId;
    public String extraString;
    public int itemType;
    public long state;
    public long newPuzzleCount;
    public boolean allowRemind;

    /**
     * The defaults are empty strings, zero coordinates and counters, itemType 1, state 1 and
     * allowRemind true.
     */
    public POIEntry() {
        this.name = "";
        this.locality = "";
        this.poiId = "";
        this.latitude = 0.0D;
        this.longitude = 0.0D;
        this.createTime = 0L;
        this.isSaved = false;
        this.lastAccessTime = 0L;
        this.accessCount = 0L;
        this.createCount = 0L;
        this.engageCount = 0L;
        this.lastPuzzleId = "";
        this.extraString = "";
        this.itemType = 1;
        this.state = 1L;
        this.newPuzzleCount = 0L;
        this.allowRemind = true;
    }

    /**
     * Both name and locality take the location's locality, and accessCount is reset to 1. Other
     * fields keep their values, and this is returned so the call can be chained.
     */
    public final POIEntry setEntry(PuzzlePoi poi) {
        this.poiId = poi.getPoiId();
        Location lc = poi.getLocation();
        this.name = lc.getLocality();
        this.locality = lc.getLocality();
        this.latitude = lc.getLatitude();
        this.longitude = lc.getLongitude();
        this.createTime = poi.getCreateTime();
        this.accessCount = 1L;
        return this;
    }

    /**
     * The lastAccessTime and extraString values follow their labels with no "=" between them.
     */
    public final String toString() {
        return "POI entry, name=" + this.name + ",poiId=" + this.poiId + ",latitude=" + this.latitude +
                ",longitude=" + this.longitude + ",createTime=" + this.createTime + ",isSaved=" + this.isSaved +
                ",lastAccessTime" + this.lastAccessTime + ",accessCount=" + this.accessCount +
                ",createCount=" + this.createCount + ",engageCount=" + this.engageCount +
                ",lastPuzzleId=" + this.lastPuzzleId + ",locality=" + this.locality +
                ",itemType=" + this.itemType + ",extraString" + this.extraString + ",state=" +
                this.state + ",allowRemind=" + this.allowRemind;
    }
}
