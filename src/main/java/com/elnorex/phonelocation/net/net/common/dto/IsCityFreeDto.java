/*
 * City name sent to isCityFree, which answers with Boolean data.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class IsCityFreeDto extends BaseDto {
    private String city;

    public IsCityFreeDto(String city) {
        this.city = city;
    }
}
