/*
 * Shows the user's own position on a Baidu map, uploads it to the server at most once every three
 * minutes, and lets the user enter another phone number to look up. In onCreateView the fragment
 * binds LocationService and registers a callback with it. onResume asks the service to stop its
 * requests, onStop asks it to start them again, and the service can trigger a fix here through the
 * callback. Each fix goes from the LocationClient listener into showLocation, which moves the map,
 * caches and uploads the coordinates, and schedules handler message 0 three minutes later to ask
 * again. A phone lookup runs through validation, a popup, a friend check and the EventBus result
 * handled in requestFriend.
 */
package com.elnorex.phonelocation.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AddressActivity;
import com.elnorex.phonelocation.activity.FriendActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.PanoramaActivity;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.AddressPopupWindow;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.dialog.ShowAddFriendTipsDialog;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.listener.MyOrientationListener;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.IsCityFreeDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.MapUtil;
import com.elnorex.phonelocation.util.PermissionUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.wiget.XEditText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The four map-status callbacks exist only to satisfy BaiduMap.OnMapStatusChangeListener and have
 * empty bodies, while clicks from all five wired views arrive in onClick.
 */
public class HomeFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback, MyOrientationListener.OnOrientationListener, BaiduMap.OnMapStatusChangeListener, View.OnClickListener {


    /**
     * onActivityResult checks this request code, and a RESULT_OK result with it reruns
     * locationQuery for the number kept in mPhoneNumber.
     */
    public static final int REQUEST_PAY = 2000;
    private TextView tvLocation;
    /**
     * MapView 是地图主控件
     */
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * 已选的坐标点
     */
    private LatLng textOverlayLatLng;
    /**
     * Cleared only after a fix passes the coordinate check in showLocation, so the one-time city
     * lookup waits for the first usable fix.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    private MyOrientationListener myOrientationListener;
    private LocationClient mLocClient;
    private LocationClientOption option;
    /**
     * Set to true whenever a fresh fix is wanted: by the my-location button, the service callback,
     * handler message 0 or an orientation reading after three quiet minutes. showLocation handles
     * a fix only while this or isFirstLoc is true, and clears it afterwards.
     */
    private boolean isRequest = false;
    /**
     * Holds the latest orientation reading truncated to an int, for example 123.7 becomes 123.
     */
    private int mXDirection = -1; // 定义方向
    private RelativeLayout rlDingWeiContainer;
    private FloatingActionButton fabAddress;
    private String mPhoneNumber;
    private FloatingActionButton fabMyLocation;
    private FloatingActionButton fabFriend;
    private FloatingActionButton fabSetting;
    private XEditText etPhone;
    /**
     * Set to true on each onCreateView, and cleared by showUsePromptDialog, so the tips dialog
     * appears at most once per view creation.
     */
    private boolean isFirstShowDialog;



    /**
     * Several paths call this: GPS off, an unusable fix, denied permissions and handler message 1.
     * Only the first call made while payment is not needed shows the dialog, and both of its
     * button handlers are empty.
     */
    private void showUsePromptDialog() {
        if (isFirstShowDialog && !FreeExpireHelp.isNeedPay()) {
            isFirstShowDialog = false;
            new ShowAddFriendTipsDialog(context).setOnClickListener(new ShowAddFriendTipsDialog.OnClickListener() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            }).show();
        }
    }

    /**
     * The bind made here is released by unbindService in onDestroy, so the two calls must stay
     * paired. The location SDK is not started yet; that waits for onMapLoaded or a permission
     * grant.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        initView(root);
        final Intent intent = new Intent(context,
                LocationService.class);
        context.bindService(intent, connection,
                Context.BIND_AUTO_CREATE);
        isFirstShowDialog = true;
        return root;
    }

    /**
     * Every clickable view routes to this fragment's onClick. The pay container is shown only
     * while FreeExpireHelp.isNeedPay() is true. The orientation listener is created here but only
     * runs between onResume and onPause.
     */
    public void initView(View root) {

        TextView tvMapNo = root.findViewById(R.id.tvMapNo);
        tvMapNo.setText(MapUtil.getMapNo(context));

        rlDingWeiContainer = root.findViewById(R.id.rlDingWeiContainer);
        fabMyLocation = root.findViewById(R.id.fabMyLocation);
        fabFriend = root.findViewById(R.id.fabFriend);
        fabSetting = root.findViewById(R.id.fabSetting);
        etPhone = root.findViewById(R.id.etPhone);
        tvLocation = root.findViewById(R.id.tvLocation);
        fabAddress = root.findViewById(R.id.fabAddress);
        tvLocation.setOnClickListener(this);
        fabMyLocation.setOnClickListener(this);
        fabAddress.setOnClickListener(this);
        fabSetting.setOnClickListener(this);
        fabFriend.setOnClickListener(this);
        rlDingWeiContainer.setVisibility(FreeExpireHelp.isNeedPay() ? View.VISIBLE : View.GONE);


        mMapView = root.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);


        myOrientationListener = new MyOrientationListener(context);
        //通过接口回调来实现实时方向的改变
        myOrientationListener.setOnOrientationListener(this);

    }


    /**
     * Forwarding to the MapView lets the map keep its own state along with the fragment's.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Hides the map view's child at index 1 only when it is an ImageView or ZoomControls, and
     * turns zoom controls off. Both onMapLoaded and onResume call it.
     */
    private void mapConfig() {
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    /**
     * Builds a new LocationClient on every call: high accuracy, bd09ll coordinates, GPS on, a
     * ten-second scan span, altitude and address. Callers are onMapLoaded, verifyPermissions and
     * onRequestPermissionsResult. showLocation stops the client after each fix it receives, so
     * later fixes come from later start calls.
     */
    public void initLocationSdk() {
        // 定位初始化
        mLocClient = new LocationClient(context.getApplicationContext());

        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        //可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(10 * 1000);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAltitude(true);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && mMapView != null) {
                    showLocation(location);
                }
            }
        });

        // NORMAL mode with direction enabled and a null icon, so the my-location layer draws its
        // default marker.
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfiguration(configuration);

        // A failure while checking the GPS provider is only printed, and the client is still
        // started afterwards. When GPS is off, "cityFree" is forced to true before the tips dialog
        // is offered.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(context, "GPS未打开", Toast.LENGTH_SHORT).show();
                    SharePreferenceUtils.put("cityFree", true);
                    showUsePromptDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocClient.start();


    }

    /**
     * The city string is province plus city joined with no separator, and an empty value skips the
     * request. The request runs on the network executor, and its boolean answer is stored under
     * "cityFree".
     */
    private void setCityFree(String city) {
        if (TextUtils.isEmpty(city)) {
            return;
        }
        IsCityFreeDto isCityFreeDto = new IsCityFreeDto(city);
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<Boolean> booleanDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).isCityFree(isCityFreeDto);
                // If both attempts fail, "cityFree" keeps whatever value it held before.
                if (booleanDataResponse != null && booleanDataResponse.success()) {
                    SharePreferenceUtils.put("cityFree", booleanDataResponse.getData());

                } else {
                    // On failure the request is repeated once, and a successful second response
                    // is stored.
                    DataResponse<Boolean> retryResponse = HttpUtils.getInstance().getService(CommonApiService.class).isCityFree(isCityFreeDto);
                    if (retryResponse != null && retryResponse.success()) {
                        SharePreferenceUtils.put("cityFree", retryResponse.getData());
                    }
                }
                // This runs on the network thread; message 1 moves the UI refresh onto the main
                // looper. The field is read once, since onDestroy may null it meanwhile.
                Handler uiHandler = handler;
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * On API 23 and above the SDK starts here only if both location permissions are already
     * granted. Otherwise nothing starts until a permission grant reaches
     * onRequestPermissionsResult, or verifyPermissions is called.
     */
    @Override
    public void onMapLoaded() {
        mapConfig();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isAllAccredit(context, PERMISSIONS_LOCATION)) {
                initLocationSdk();
            }
        } else {
            initLocationSdk();
        }
    }


    /**
     * Time of the last fix showLocation accepted. onOrientationChanged compares it with the clock
     * to ask for a new fix after three minutes. saveLocationBean keeps a separate local value read
     * from preferences.
     */
    private long saveTime = 0;

    /**
     * Fixes that arrive while neither isFirstLoc nor isRequest is set only reach the stop call at
     * the end.
     */
    private void showLocation(BDLocation location) {
        if (isFirstLoc || isRequest) {
            // 按照经纬度确定地图位置
            saveTime = System.currentTimeMillis();
            textOverlayLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // A zero or Double.MIN_VALUE coordinate counts as no fix. The early return skips
            // mLocClient.stop(), so the client keeps scanning every ten seconds and leaves both
            // flags set for the next fix. saveTime has already been updated, so orientation
            // requests still wait three minutes.
            if (textOverlayLatLng.latitude == 0 || textOverlayLatLng.longitude == 0 ||
                    textOverlayLatLng.latitude == Double.MIN_VALUE || textOverlayLatLng.longitude == Double.MIN_VALUE) {
                SharePreferenceUtils.put("cityFree", true);
                showUsePromptDialog();
                return;
            }
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(textOverlayLatLng).zoom(18.0f);
            // Zoom level 18 centres the map closely on the fix.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            String username = CacheUtils.getUserPassword().getUserName();
            // 构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_location_red);
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(textOverlayLatLng).icon(bitmap);
            // Clearing all overlays first leaves exactly one marker, at the newest fix.
            mBaiduMap.clear();
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);


            // The city check runs once, on the first accepted fix only.
            if (isFirstLoc) {
                isFirstLoc = false;
                setCityFree(location.getProvince() + location.getCity());
            }
            CacheInteracter cacheInteracter = new CacheInteracter(context);
            cacheInteracter.setLatitude(textOverlayLatLng.latitude);
            cacheInteracter.setLongitude(textOverlayLatLng.longitude);
            // The network name is passed as an empty string. saveLocationBean decides on its own
            // whether to upload.
            saveLocationBean(textOverlayLatLng.latitude,
                    textOverlayLatLng.longitude, "", username, location.getAddrStr());

            isRequest = false;
            // Removing any pending message 0 before posting keeps one three-minute timer, whether
            // the fix came from that timer or elsewhere.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000 * 60 * 3);
        }
        // Runs for every fix the listener delivers, handled or ignored, so each start call
        // produces one handled fix.
        mLocClient.stop();
    }

    /**
     * Stops the service's requests while this fragment owns locating, and restarts an existing
     * client. The EventBus registration here pairs with the unregister in onPause, and
     * requestFriend receives responses only between the two.
     */
    @Override
    public void onResume() {
        mMapView.onResume();
        if (iLocationService != null) {
            try {
                iLocationService.stopRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mLocClient != null) {
            mLocClient.start();
        }
        EventBus.getDefault().register(this);
        /*
         * 方向传感器
         */
        myOrientationListener.start();
        mapConfig();
        super.onResume();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        mMapView.onPause();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        myOrientationListener.stop();
        super.onPause();
    }

    /**
     * Once the fragment is no longer visible, the service is asked to resume its own location
     * requests.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (iLocationService != null) {
            try {
                iLocationService.startRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both coarse and fine location are needed. onMapLoaded checks them together, and
     * showPermissionDialog requests them together.
     */
    private static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 请求定位权限对应的Code
     */
    private static final int REQUEST_LOCATION = 100;

    /**
     * Calling this while both permissions are granted builds a further LocationClient through
     * initLocationSdk.
     */
    public void verifyPermissions() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            initLocationSdk();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * The first listener requests both permissions with REQUEST_LOCATION, and the result comes
     * back in onRequestPermissionsResult. The second listener is empty.
     */
    private void showPermissionDialog() {
        showAlertDialog("权限申请",
                "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，用于显示位置信息，否则您可能无法正常使用定位功能，谢谢您的支持。",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * When PermissionUtils rejects the results, "cityFree" is forced to true and the tips dialog
     * is offered. The user is then pointed to the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                initLocationSdk();
            } else {
                SharePreferenceUtils.put("cityFree", true);
                showUsePromptDialog();
                showGoSettingDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showGoSettingDialog() {
        showAlertDialog("温馨提示",
                "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，否则您可能无法正常使用定位功能，谢谢您的支持。",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = getAppDetailSettingIntent(getActivity());
                        startActivity(localIntent);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * On GINGERBREAD and above the intent uses the application-details settings action with a
     * package: URI. Otherwise it names the settings app's InstalledAppDetails class and passes the
     * package in an extra. FLAG_ACTIVITY_NEW_TASK is always added.
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }


    /**
     * Each sensor reading checks how long it has been since the last accepted fix. saveTime starts
     * at 0, so the first reading after the client exists already requests a fix. Readings that
     * arrive before a fix resets saveTime keep calling start.
     */
    @Override
    public void onOrientationChanged(float x) {
        mXDirection = (int) x;
        // 请求定位
        if (mLocClient != null) {
            if (System.currentTimeMillis() - saveTime > 1000 * 60 * 3) {
                mLocClient.start();
                isRequest = true;
            }
        }
    }


    /**
     * 获取连接的Wifi
     */
    private String getConnectWifiSsid() {
        // wifiInfo stays null when no WifiManager is available, and the method then falls back to
        // the empty string.
        WifiInfo wifiInfo = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        if (wifiInfo != null) {
            return wifiInfo.getSSID();
        }
        return "";
    }

    /**
     * The local saveTime is the persisted "save_time" value and shadows the field of the same
     * name. Because it lives in preferences, the three-minute limit also holds across restarts of
     * the fragment.
     */
    private void saveLocationBean(double latitude, double longitude, String wifiName, String userName, String addressValue) {
        long saveTime = (long) SharePreferenceUtils.get("save_time", 0L);
        Boolean isFirstLogin = (Boolean) SharePreferenceUtils.get("IS_FIRST_LOGIN", true);
        // Example: stored 1,000,000 ms and now 1,200,000 gives 1,200,000 − 180,000 = 1,020,000,
        // which is greater than the stored time, so the upload runs. An IS_FIRST_LOGIN flag that
        // is still true uploads regardless of the time.
        if (saveTime < System.currentTimeMillis() - 1000 * 60 * 3 || isFirstLogin) {
            AddLocationDto addLocationDto = new AddLocationDto();
            addLocationDto.setAddress(addressValue).setLatituide(latitude).setLogituide(longitude).setNetName(wifiName);
            LocationInterface.addLocation(addLocationDto);
            // Recording the time and clearing the first-login flag after the upload makes the next
            // call within three minutes skip it.
            SharePreferenceUtils.put("save_time", System.currentTimeMillis());
            SharePreferenceUtils.put("IS_FIRST_LOGIN", false);
        }

    }

    /**
     * Passes the last marked point, which stays null until showLocation has set one and may hold a
     * rejected zero coordinate.
     */
    public void panoramaClick(View view) {
        PanoramaActivity.startIntent(context, textOverlayLatLng);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity 销毁时同时销毁地图控件
        mMapView.onDestroy();
        // Pending messages are removed before the field is nulled, so a queued message 0 cannot
        // run and reschedule itself. setCityFree's worker reads the field once and skips the post
        // when it is null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        handler = null;
        // The service no longer asks this fragment for fixes, and the binding made in
        // onCreateView is released.
        if (iLocationService != null) {
            try {
                iLocationService.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        context.unbindService(connection);
    }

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

    /**
     * The lookup and my-location actions both require both location permissions, and show the
     * permission dialog otherwise. The other three buttons only open activities.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLocation:
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    clickLocation(etPhone.getText().toString().trim(), v);
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.fabMyLocation:
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // 定位
                    if (mLocClient != null) {
                        // The flag is set before start so that showLocation accepts the fix this
                        // request produces. A null client, meaning the SDK was never started,
                        // makes the button do nothing.
                        isRequest = true;
                        mLocClient.start();
                    }
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.fabSetting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.fabFriend:
                FriendActivity.startIntent(context, "");
                break;
            case R.id.fabAddress:
                AddressActivity.startIntent(context, "", true);

                break;
            default:
                break;
        }
    }

    /**
     * The number is stored before validation because the popup, requestFriend and onActivityResult
     * all read mPhoneNumber later. The input is rejected if it is empty, fails
     * AppValidationMgr.isPhone or matches the cached login user name.
     */
    private void clickLocation(String phone, View view) {
        mPhoneNumber = phone;
        if (TextUtils.isEmpty(phone)) {
            etPhone.setError("请输入");
            return;
        }
        if (!AppValidationMgr.isPhone(phone)) {
            etPhone.setError("号码不对，请检查");
            return;
        }
        if (phone.equals(CacheUtils.getLoginData().getUserName())) {
            T.showShort(context, "请勿定位本用户号码");
            return;
        }
        showAddressPopup(view);
    }

    /**
     * The address item opens AddressActivity for the entered number, and the location item starts
     * the friend check.
     */
    private void showAddressPopup(View view) {
        new AddressPopupWindow(getActivity())
                .setClickView(view)
                .setOnItemClickListener(new AddressPopupWindow.OnItemClickListener() {
                    @Override
                    public void onAddressClick() {
                        AddressActivity.startIntent(context, mPhoneNumber, true);
                    }

                    @Override
                    public void onLocationClick() {
                        locationQuery();

                    }
                }).show();
    }

    /**
     * The answer comes back later as an ApiResponse event and is handled in requestFriend, but
     * only while the fragment is registered on EventBus.
     */
    private void locationQuery() {
        FriendInterface.isNotFriend(new RequestFriendDto().setOtherUserName(mPhoneNumber));
    }

    /**
     * EventBus delivers every posted ApiResponse here on the main thread. Success opens the
     * add-friend tips, and codes 101 and 102 open a dialog and LocationActivity respectively. Any
     * other code shows the server message.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiResponse apiResponse) {
        if (apiResponse.success()) {
            showAddDialog();
        } else if (apiResponse.getCode() == 101) {
            new NotInstallTipsDialog(context).show();
        } else if (apiResponse.getCode() == 102) {
            LocationActivity.startIntent(context, mPhoneNumber);
        } else {
            Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Confirming opens FriendActivity for the number that was looked up, and cancelling does
     * nothing.
     */
    private void showAddDialog() {
        new AddTipsDialog(context).setOnClickListener(new AddTipsDialog.OnClickListener() {
            @Override
            public void onOk() {
                FriendActivity.startIntent(context, mPhoneNumber);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
            locationQuery();
        }
    }


    /**
     * 定位服務
     */
    private ILocationService iLocationService;

    /**
     * 链接定位服务
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            iLocationService = ILocationService.Stub
                    .asInterface(service);
            try {
                iLocationService.registerCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (iLocationService != null) {
                try {
                    iLocationService = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The service invokes requestLocation, which starts the client and marks the next fix to be
     * handled. A null client makes the call do nothing.
     */
    private ILocationServiceCallback.Stub callback = new ILocationServiceCallback.Stub() {

        @Override
        public void requestLocation() throws RemoteException {
            if (mLocClient != null) {
                mLocClient.start();
                isRequest = true;
            }
        }
    };

    /**
     * Message 0 repeats every three minutes: it requests a fix, reports the location time to the
     * server and posts itself again. Message 1 comes from setCityFree's worker thread and
     * refreshes the pay container and the tips dialog on the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mLocClient != null) {
                        isRequest = true;
                        mLocClient.start();
                    }
                    LocationInterface.updaeLocationTime(new LastLocationDto());
                    handler.sendEmptyMessageDelayed(0, 1000 * 60 * 3);
                    break;
                case 1:
                    rlDingWeiContainer.setVisibility(FreeExpireHelp.isNeedPay() ? View.VISIBLE : View.GONE);
                    showUsePromptDialog();
                    break;
                default:
                    break;
            }
        }
    };
}
