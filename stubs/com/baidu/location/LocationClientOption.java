// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// LocationClientOption: how a LocationClient reports.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan = 0;

    /** The stand-in's position is the set one, with GPS or without. */
    public void setOpenGps(boolean openGps) {
    }

    /** The stand-in's position is taken as given in whichever coordinate system is asked for. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 means a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
