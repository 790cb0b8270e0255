package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): the base of the
 * options that BaiduMap.addOverlay turns into an overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay build();
}
