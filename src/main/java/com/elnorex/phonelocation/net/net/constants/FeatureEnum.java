/*
 * Names the features that can be bought; LOCATION is the only one declared.
 */
package com.elnorex.phonelocation.net.net.constants;

/**
 * 可购买的功能
 */
public enum FeatureEnum {
    LOCATION
}
