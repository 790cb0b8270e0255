package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for the Baidu panorama SDK's PanoramaView (not served by any registry): draws no
 * imagery; it records the requested point, shows it in its one TextView child and tells the
 * listener the load began and ended, with the point as JSON.
 */
public class PanoramaView extends FrameLayout {
    private final TextView mPointView;
    private PanoramaViewListener mListener;
    private double mLongitude;
    private double mLatitude;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPointView = new TextView(context);
        addView(mPointView);
    }

    // 不加载图片，清晰度无从谈起
    public void setPanoramaImageLevel(ImageDefinition level) {
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        mListener = listener;
    }

    public void setPanorama(double longitude, double latitude) {
        mLongitude = longitude;
        mLatitude = latitude;
        mPointView.setText(String.format(Locale.US, "全景 %.6f,%.6f", latitude, longitude));
        mListener.onLoadPanoramaBegin();
        mListener.onLoadPanoramaEnd(String.format(Locale.US, "{\"x\":%.6f,\"y\":%.6f}", longitude, latitude));
    }

    public void destroy() {
        mListener = null;
    }

    public double getPanoramaLongitude() {
        return mLongitude;
    }

    public double getPanoramaLatitude() {
        return mLatitude;
    }

    public enum ImageDefinition {
        ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh
    }
}
