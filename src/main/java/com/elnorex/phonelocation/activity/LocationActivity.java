/*
 * Shows the latest known position of one phone number on a Baidu map, with a card giving name,
 * address and time. initView reads the number, sets up the map and calls getLocationData. That
 * shows progress through UIHandler and asks LocationInterface for the last location. The answer
 * comes back through EventBus to lastLocation, which checks it in initLocation and draws it in
 * showLocation. The refresh menu item repeats the request, and the navigation, panorama and
 * history actions all reuse textOverlayLatLng. onDestroy clears UIHandler's messages and sets it
 * to null, which showLocation checks.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.cardview.widget.CardView;

import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.dialog.MapTipsDialog;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;

public class LocationActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        PanoramaViewListener {
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Extra key under which startIntent stores the phone number; initView reads it back.
     */
    public static final String EXTRA_BEAN = "extra_bean";
    public static final String EXTRA_NAME = "extra_name";
    private UIHandler uiHandler;
    private TextView tvPhone, tvNavigation, tvAddress, tvLocationTime;
    private CardView cvContainer;
    private LinearLayout llContainer;
    private LocationHistory locationBean;
    /**
     * Point of the shown marker. It is also what the navigation dialog, panorama and history
     * screens receive, so it stays null until a location has been accepted.
     */
    private LatLng textOverlayLatLng;//地图上显示的位置
    private String phoneNumber;
    /**
     * Message codes handled in UIHandler.handleMessage.
     */
    public static final int SHOW_PROGRESS = 3;
    public static final int HIDE_PROGRESS = 4;
    public static final int UNFIND_ADDRESS = 8;

    public static void startIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(EXTRA_BEAN, phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {
        // Created before getLocationData runs, because that method sends SHOW_PROGRESS through it.
        uiHandler = new UIHandler(this);
        EventBus.getDefault().register(this);
        showBack();
        setTitle("定位关注的人");
        llContainer = findViewById(R.id.ll);
        tvPhone = findViewById(R.id.tvPhone);
        tvNavigation = findViewById(R.id.tvNavigation);
        tvAddress = findViewById(R.id.tvAddress);
        tvLocationTime = findViewById(R.id.tvLocationTime);
        cvContainer = findViewById(R.id.cvContainer);
        tvNavigation.setOnClickListener(this);
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(EXTRA_BEAN);
        }
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        getLocationData();
    }

    /**
     * With no network the screen closes, including when this is reached from the refresh menu.
     * Otherwise the progress indicator stays up until lastLocation sends HIDE_PROGRESS.
     */
    private void getLocationData() {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        LocationInterface.lastLocation(new LastLocationDto().setOtherUserName(phoneNumber));
    }

    private void initLocation(LocationHistory locationBean) {
        // Only strictly positive latitude and longitude are taken. A null item, or zero or
        // negative values, shows a toast and leaves the earlier marker, card and textOverlayLatLng
        // unchanged.
        if (locationBean != null && locationBean.getLatituide() > 0 && locationBean.getLogituide() > 0) {
            this.locationBean = locationBean;
            this.textOverlayLatLng = new LatLng(locationBean.getLatituide(), this.locationBean.getLogituide());
            showLocation();

        } else {
            Toast.makeText(context, "抱歉，没有该号码位置信息！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNavigation:
                // Opens the navigation dialog for the shown point. Before any location has been
                // accepted, this passes null.
                new MapTipsDialog(this).setLatLng(textOverlayLatLng).show();
                break;
        }
    }

    /**
     * Runs on the main thread for each posted LocationHistory. Progress is hidden whether or not
     * the item was usable.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lastLocation(LocationHistory item) {
        initLocation(item);
        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the refresh item; selecting it calls getLocationData again.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            getLocationData();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 隐藏地图自带控件
     */
    private void mapConfig() {
        // Hides the map's own control at child index 1 when it is an image or zoom control, and
        // turns off the zoom buttons once the map has loaded.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    @Override
    protected void onResume() {
        // The MapView must be resumed, paused and destroyed together with the activity.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    private void showLocation() {
        // After onDestroy has set uiHandler to null, this returns at once, so a late result does
        // not touch the map.
        if (uiHandler == null)
            return;

        CacheInteracter cacheInteracter = new CacheInteracter(this);
        if (textOverlayLatLng == null || textOverlayLatLng.latitude == 0 || textOverlayLatLng.longitude == 0) {
            textOverlayLatLng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }

        // Moves the camera to zoom 18 on the point before drawing anything. With no locationBean,
        // the method stops after that move.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(textOverlayLatLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        if (locationBean == null)
            return;
        String name = locationBean.getUserName();
        Timestamp timestamp = locationBean.getLocationTime();
        String time;
        // A null or zero timestamp gives an empty time string; otherwise the time is formatted
        // with the pattern MM-dd HH:mm.
        if (timestamp != null && timestamp.getTime() != 0) {
            time = TimeUtils.convertTime(timestamp.getTime(), "MM-dd HH:mm");
        } else
            time = "";
        //构建Marker图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions textOverlayOpt = new MarkerOptions()
                .position(textOverlayLatLng)
                .icon(bitmapDescriptor);
        // Clears the earlier marker, so each refresh shows only the newest position.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(textOverlayOpt);

        tvLocationTime.setText("定位时间:" + time);
        tvPhone.setText(name);

        tvAddress.setText(locationBean.getAddress());
        // The card becomes visible only after a valid location has been drawn.
        cvContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Takes a View so it can serve as a click handler, and passes the shown point to
     * PanoramaActivity.
     */
    public void panoramaClick(View view) {
        PanoramaActivity.startIntent(this, textOverlayLatLng);
    }

    /**
     * Opens the track screen with the shown point. If that point is null, HistoryActivity centres
     * on the cached location instead.
     */
    public void historyClick(View view) {
        HistoryActivity.startIntent(this, phoneNumber, textOverlayLatLng);
    }


    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class UIHandler extends Handler {
        WeakReference<LocationActivity> weakReference;

        private UIHandler(LocationActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocationActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // SHOW_PROGRESS and HIDE_PROGRESS toggle the activity's progress indicator, and
            // UNFIND_ADDRESS shows a short toast through T.
            switch (msg.what) {
                case SHOW_PROGRESS:
                    activity.showProgress();
                    break;

                case HIDE_PROGRESS:
                    activity.hideProgress();
                    break;

                case UNFIND_ADDRESS:
                    T.showShort(activity, "无法找到该号码归属地！");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and destroys the map. It then removes every pending handler
        // message (a null token matches all of them) before dropping the handler.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
        if (uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
    }

    /**
     * Required map status callbacks that do nothing here.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onLoadPanoramaBegin() {

    }

    @Override
    public void onLoadPanoramaEnd(String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onLoadPanoramaError(String s) {
        // runOnUiThread places the toast on the main thread, whichever thread reports the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LocationActivity.this, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDescriptionLoadEnd(String s) {

    }

    @Override
    public void onMessage(String s, int i) {

    }

    @Override
    public void onCustomMarkerClick(String s) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }
}
