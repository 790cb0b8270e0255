package com.baidu.lbsapi.panoramaview;

/**
 * Stand-in for the Baidu panorama SDK's PanoramaViewListener (not served by any registry): told
 * how loading a panorama goes.
 */
public interface PanoramaViewListener {

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onDescriptionLoadEnd(String json);

    void onMessage(String msgName, int msgType);

    void onCustomMarkerClick(String key);

    void onMoveStart();

    void onMoveEnd();
}
