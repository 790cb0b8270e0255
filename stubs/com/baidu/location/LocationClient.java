/*
 * Coordinates are passed on exactly as Android's LocationManager reports them, whatever coordinate
 * type the option names. The Baidu SDK instead converts each fix to the requested type, such as
 * bd09ll.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry): on the main
 * thread it delivers the device's last known fix (GPS, else network) from Android's
 * LocationManager, with the address from Android's Geocoder when the option asks for it, once on
 * start and then every scan span; with no fix both coordinates are Double.MIN_VALUE.
 */
public class LocationClient {
    private final Context mContext;
    private final Geocoder mGeocoder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    // 按间隔重复定位
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
        mGeocoder = new Geocoder(context);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        if (mStarted) {
            // 已启动时再请求一次定位
            mHandler.post(this::deliver);
            return;
        }
        mStarted = true;
        mHandler.post(mTick);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            result.setLatitude(Double.MIN_VALUE);
            result.setLongitude(Double.MIN_VALUE);
            return result;
        }
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        if (mOption.isNeedAddress) {
            try {
                List<Address> addresses = mGeocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.setProvince(address.getAdminArea());
                    result.setCity(address.getLocality());
                    result.setAddrStr(address.getAddressLine(0));
                }
            } catch (IOException e) {
                // 取不到地址时只给坐标
            }
        }
        return result;
    }
}
