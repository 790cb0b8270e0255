/*
 * Immutable pair of a result type and a key-value map, both fixed in the constructor; the type
 * codes are listed above.
 */
package com.elnorex.phonelocation.bean.eventbus;

import java.util.Map;

/**
 * 服务器配置：type 0 无数据，1 请求失败，2 成功
 */
public class ConfigEvent {
    private int type;
    private Map<String, String> map;

    public ConfigEvent(int type, Map<String, String> map) {
        this.type = type;
        this.map = map;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
