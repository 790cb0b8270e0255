package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Baidu map SDK's MapView (not served by any registry): draws no tiles; its one
 * TextView child shows the map's target, zoom and overlay count, and it tells the map it has
 * loaded once it is first laid out.
 */
public class MapView extends FrameLayout {
    private final BaiduMap mMap;
    private boolean mLoaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView statusView = new TextView(context);
        addView(statusView);
        mMap = new BaiduMap(statusView);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mLoaded) {
            mLoaded = true;
            post(mMap::onLoaded);
        }
    }

    // 没有瓦片要加载或释放，也没有缩放控件，以下方法无事可做
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void showZoomControls(boolean show) {
    }
}
