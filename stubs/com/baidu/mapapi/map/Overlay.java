package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay (not served by any registry): the base of what is
 * added to the map, with its z-index.
 */
public abstract class Overlay {
    private int zIndex;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}
