/*
 * One location record read from the server. locationTime is a boxed millisecond value, so a
 * missing time stays null. getLocationTime wraps it in a new Timestamp on each call; for example,
 * 0 gives the start of the epoch.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.sql.Timestamp;

/**
 * 一条位置记录
 */
public class LocationHistory {
    private String userName;
    private double latituide;
    private double logituide;
    private String address;
    private Long locationTime;

    public String getUserName() {
        return userName;
    }

    public double getLatituide() {
        return latituide;
    }

    public double getLogituide() {
        return logituide;
    }

    public String getAddress() {
        return address;
    }

    public Timestamp getLocationTime() {
        return locationTime == null ? null : new Timestamp(locationTime);
    }
}
