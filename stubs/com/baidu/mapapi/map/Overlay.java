package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay (not served by any registry): the base of what is
 * added to the map. The stand-in draws nothing, so z-order has no effect.
 */
public abstract class Overlay {

    public void setZIndex(int zIndex) {
    }
}
