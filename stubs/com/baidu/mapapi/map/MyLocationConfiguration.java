package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationConfiguration (not served by any registry): the
 * stand-in map has no my-location layer, so the configuration is accepted and not used.
 */
public class MyLocationConfiguration {

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
