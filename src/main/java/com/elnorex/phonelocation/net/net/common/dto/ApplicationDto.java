package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * 新设备上报
 */
public class ApplicationDto extends BaseDto {
}
