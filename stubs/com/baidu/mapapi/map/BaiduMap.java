/*
 * animateMapStatus in this stub sets the new status at once, so getMapStatus shows it as soon as
 * the call returns. The Baidu SDK instead animates the change over time.
 */
package com.baidu.mapapi.map;

import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): keeps the map status
 * and the overlays, applies status updates at once, and writes its state into the map view's
 * text, e.g. "地图 31.230000,121.470000 缩放18 覆盖物2". It has no my-location or indoor layer.
 */
public class BaiduMap {
    private final TextView mStatusView;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mStatus = new MapStatus(new LatLng(0, 0), 12f);
    private OnMapLoadedCallback mLoadedCallback;
    private OnMapStatusChangeListener mStatusListener;

    BaiduMap(TextView statusView) {
        mStatusView = statusView;
        showState();
    }

    // 没有我的位置图层和室内图层
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setIndoorEnable(boolean enabled) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus s = update.status;
        mStatus = new MapStatus(s.target != null ? s.target : mStatus.target,
                Float.isNaN(s.zoom) ? mStatus.zoom : s.zoom);
        showState();
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        mOverlays.add(overlay);
        showState();
        return overlay;
    }

    public void clear() {
        mOverlays.clear();
        showState();
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    void onLoaded() {
        if (mLoadedCallback != null) {
            mLoadedCallback.onMapLoaded();
        }
    }

    private void showState() {
        mStatusView.setText(String.format(Locale.US, "地图 %.6f,%.6f 缩放%.0f 覆盖物%d",
                mStatus.target.latitude, mStatus.target.longitude, mStatus.zoom, mOverlays.size()));
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
