package com.baidu.lbsapi;

/**
 * Stand-in for the Baidu panorama SDK's MKGeneralListener (not served by any registry): told the
 * permission state when BMapManager initializes.
 */
public interface MKGeneralListener {

    void onGetPermissionState(int state);
}
