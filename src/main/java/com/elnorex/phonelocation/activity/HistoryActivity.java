/*
 * Draws one person's location track on a Baidu map for one of three recent days. initView reads
 * the phone number and an optional start point from the intent, centres the map, and requests the
 * first day's history through HistoryInterface. The reply arrives as an EventBus event in
 * historyEvent, which turns the records into points and hands them to addLineOption. A tab click
 * repeats the request for another day, and setTabSelected keeps the highlighted tab and the mDay
 * label in step with it. The MapView follows this activity's lifecycle methods, and EventBus
 * registration lasts from initView until onDestroy.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.HistoryInterface;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.MapUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener {
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    private TextView tvToday, tvYesterday, tvDate;
    /**
     * Start point passed by the caller. showLocation replaces it with the cached location when it
     * is missing or either coordinate is zero.
     */
    private LatLng latLng;
    /**
     * Day word used in the toast shown when no track is found. setTabSelected rewrites it so the
     * message names the day being shown.
     */
    private String mDay = "今天";
    private String phoneNumber;

    public static void startIntent(Context context, String phoneNumber, LatLng latLng) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("latLng", latLng);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initView() {
        // Registers before the first request is sent, so the historyEvent reply has a subscriber.
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("历史轨迹");
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            latLng = getIntent().getParcelableExtra("latLng");
        }

        tvToday = findViewById(R.id.tvToday);
        tvYesterday = findViewById(R.id.tvYesterday);
        tvDate = findViewById(R.id.tvDate);
        tvDate.setText(TimeUtils.getMonthAndDay(-2));

        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);


        tvDate.setOnClickListener(this);
        tvYesterday.setOnClickListener(this);
        tvToday.setOnClickListener(this);

        TextView textView = findViewById(R.id.tvMapNo);
        textView.setText(MapUtil.getMapNo(context));

        // Starts on the first tab, which matches the offset-0 request at the end of this method.
        setTabSelected(0);
        showLocation();
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
    }

    /**
     * With no network the screen closes instead of retrying, and this happens for tab clicks as
     * well as the first load. Otherwise a progress indicator stays up until historyEvent hides it.
     */
    private void getLocationData(String day) {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showProgress();
        HistoryInterface.history(new QueryLocationHistoryDto().setDay(day).setOtherUserName(phoneNumber));
    }

    /**
     * These map status callbacks are required by the listener interface and do nothing here.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }

    //显示地图位置，缩放到合适尺寸
    private void showLocation() {
        // Centres the map at zoom 18 on the caller's point. If that point is missing or has a zero
        // coordinate, it uses the last coordinates cached by CacheInteracter.
        CacheInteracter cacheInteracter = new CacheInteracter(this);
        if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
            latLng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Runs on the main thread for each posted list of LocationHistory. The progress indicator is
     * hidden even when the list is null, and in that case the map is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void historyEvent(List<LocationHistory> list) {
        hideProgress();
        if (list != null) {
            showHistory(list);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each tab marks itself selected, then reloads that day's track. The number passed to
        // TimeUtils is the day offset: 0 for the first tab, 1 and 2 for the next two.
        switch (view.getId()) {
            case R.id.tvToday:
                setTabSelected(0);
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
                break;
            case R.id.tvYesterday:
                setTabSelected(1);
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(1));
                break;

            case R.id.tvDate:
                setTabSelected(2);
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(2));
                break;
        }
    }

    /**
     * Only the chosen tab gets white text and the selected state, and the other two get blue. An
     * index outside 0 to 2 changes nothing.
     */
    private void setTabSelected(int position) {
        switch (position) {
            case 0:
                tvToday.setTextColor(getResources().getColor(R.color.ad_prefix_white));
                tvYesterday.setTextColor(getResources().getColor(R.color.blue));
                tvDate.setTextColor(getResources().getColor(R.color.blue));
                tvToday.setSelected(true);
                tvYesterday.setSelected(false);
                tvDate.setSelected(false);
                mDay = "今天";
                break;

            case 1:
                tvToday.setTextColor(getResources().getColor(R.color.blue));
                tvYesterday.setTextColor(getResources().getColor(R.color.ad_prefix_white));
                tvDate.setTextColor(getResources().getColor(R.color.blue));
                tvToday.setSelected(false);
                tvYesterday.setSelected(true);
                tvDate.setSelected(false);
                mDay = "昨天";
                break;

            case 2:

                tvToday.setTextColor(getResources().getColor(R.color.blue));
                tvYesterday.setTextColor(getResources().getColor(R.color.blue));
                tvDate.setTextColor(getResources().getColor(R.color.ad_prefix_white));
                tvToday.setSelected(false);
                tvYesterday.setSelected(false);
                tvDate.setSelected(true);
                mDay = "前天";
                break;
        }
    }

    /**
     * Converts each record's latitude and longitude into a LatLng in list order, so the first
     * record becomes the start marker and the last becomes the end marker. An empty list still
     * reaches addLineOption, which then shows the no-record toast.
     */
    private void showHistory(List<LocationHistory> list) {
        List<LatLng> latLngs = null;
        if (list != null) {
            latLngs = new ArrayList<>();
            for (LocationHistory locationHistory : list) {
                latLngs.add(new LatLng(locationHistory.getLatituide(), locationHistory.getLogituide()));
            }

            addLineOption(latLngs);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The Baidu MapView keeps its own state, which must be saved along with the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 隐藏地图自带控件
     */
    private void mapConfig() {
        // Hides the map's own control at child index 1 when it is an image or zoom control, and
        // turns off the built-in zoom buttons. This runs from onMapLoaded, after the map reports
        // it has loaded.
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


    private void addLineOption(List<LatLng> points) {
        // Clears earlier overlays first, so switching days never leaves the previous day's line or
        // markers behind, even when the new day has no points.
        mBaiduMap.clear();

        if (points == null || points.size() == 0) {
            Toast.makeText(context, "没有找到" + mDay + "历史轨迹记录", Toast.LENGTH_LONG).show();
            return;
        }
        // Any exception while building or adding the line is printed and ignored, so the start and
        // end markers below are still added.
        try {
            OverlayOptions option = new PolylineOptions()
                    .width(13)
                    .color(getResources().getColor(R.color.colorPrimaryDark))
                    .points(points);
            Polyline mColorfulPolyline = (Polyline) mBaiduMap.addOverlay(option);
            mColorfulPolyline.setZIndex(3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The start marker uses ic_location and the end marker uses ic_location_red. With a single
        // point, both markers sit on the same spot.
        LatLng startLatLng = points.get(0);
        BitmapDescriptor startMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
        OverlayOptions startOptions = new MarkerOptions().position(startLatLng).icon(startMarker).zIndex(8).draggable(true);
        LatLng endLatlng = points.get(points.size() - 1);
        BitmapDescriptor endMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red);
        OverlayOptions endOptions = new MarkerOptions().position(endLatlng).icon(endMarker).zIndex(8).draggable(true);
        mBaiduMap.addOverlay(startOptions);
        mBaiduMap.addOverlay(endOptions);

        // The camera centres on the midpoint of the first and last points only, not on the whole
        // track.
        double lat = (startLatLng.latitude + endLatlng.latitude) / 2;
        double lng = (startLatLng.longitude + endLatlng.longitude) / 2;
        LatLng midLatLng = new LatLng(lat, lng);

        // Picks the zoom from the straight-line distance in metres between start and end: i is the
        // first index whose value is below that distance, and the zoom is i + 3. For 3000 m, the
        // first smaller value is 2000 at index 10, giving zoom 13. Anything over 2,000,000 m gives
        // zoom 3. A distance of 0 matches no entry, so i ends at 17 and the zoom is 20.
        int[] distances = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
        int limitDis = (int) DistanceUtil.getDistance(startLatLng, endLatlng);
        int i = 0;
        for (; i < distances.length; i++) {
            if (distances[i] < limitDis) {
                break;
            }
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(midLatLng, i + 3);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops historyEvent from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
    }
}
