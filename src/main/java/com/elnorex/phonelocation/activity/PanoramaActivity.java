/*
 * Shows a street-level panorama for a coordinate passed in the starting intent, falling back to
 * the cached location when none is given or a coordinate is zero. onCreate initializes the
 * panorama SDK manager, initView reads the coordinate and configures the view, and
 * showPanoramaView converts the point and loads it if the network is available. Load results
 * arrive through the PanoramaViewListener callbacks, which change the view's visibility on the
 * main thread.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.util.NetUtil;

/**
 * 街道全景
 */
public class PanoramaActivity extends BaseActivity implements PanoramaViewListener {
    private static final String KEY_STRING="latLng";
    private PanoramaView mPanoramaView;
    private LatLng mLatlng;
    /**
     * Puts the point into the intent as a parcelable extra under KEY_STRING, which initView reads
     * back.
     */
    public static void startIntent(Context context, LatLng mlatLng) {
        Intent intent = new Intent(context, PanoramaActivity.class);
        intent.putExtra(KEY_STRING, mlatLng);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_panorama;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs ahead of super.onCreate, so the manager is set up before the base class's
        // creation work; it is skipped when isIllegalPanoSDKUser returns true, and the permission
        // callback ignores its result.
        if(!BMapManager.isIllegalPanoSDKUser()){
            new BMapManager(getApplicationContext()).init(new MKGeneralListener() {
                @Override
                public void onGetPermissionState(int i) {
                }
            });
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        showBack();
        setTitle("街道全景");

        if(null!=getIntent()){
            mLatlng= getIntent().getParcelableExtra(KEY_STRING);
        }
        mPanoramaView = findViewById(R.id.panorama);
        //初始化清晰度
        mPanoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        //全景图监听
        mPanoramaView.setPanoramaViewListener(this);
        showPanoramaView();
    }

    private void showPanoramaView() {
        // A missing point, or one whose latitude or longitude is exactly 0, is replaced by the
        // latitude and longitude from CacheInteracter.
        if(null==mLatlng||0==mLatlng.latitude||0==mLatlng.longitude){
            CacheInteracter mCacheInteracter=new CacheInteracter(context);
            mLatlng=new LatLng(mCacheInteracter.getLatitude(),mCacheInteracter.getLongitude());
        }
        // The point is converted from the COMMON coordinate type into the map SDK's coordinate
        // system before it is used.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(mLatlng);
        LatLng desLatLng = converter.convert();

        double mPanoramaLatitudeDouble = desLatLng.latitude;
        double mPanoramaLongitudeDouble = desLatLng.longitude;

        // 设置全景图坐标,注意,是先经度后纬度
        if (NetUtil.isNetWorkAvailable(this)) {
            mPanoramaView.setPanorama(mPanoramaLongitudeDouble, mPanoramaLatitudeDouble);
            mPanoramaView.setVisibility(View.VISIBLE);
        }else{

            // Without a network the view is removed from the layout and no load is started.
            mPanoramaView.setVisibility(View.GONE);
            Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadPanoramaBegin() {

    }

    @Override
    public void onLoadPanoramaEnd(String s) {
        // runOnUiThread keeps the visibility change on the main thread whichever thread the
        // listener is called on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPanoramaView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onLoadPanoramaError(String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the view's space in the layout, unlike the GONE used when
                // offline.
                mPanoramaView.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDescriptionLoadEnd(String s) {

    }

    @Override
    public void onCustomMarkerClick(String s) {

    }

    @Override
    public void onMessage(String s, int i) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has looked up the view.
        if (null != mPanoramaView) {
            mPanoramaView.destroy();
        }
    }
}
