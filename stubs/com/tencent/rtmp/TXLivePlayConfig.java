/* Stand-in for the Tencent LiteAV SDK: a live player's configuration; it keeps each value it is given under the setting's name. */
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

public class TXLivePlayConfig {
    /**
     * The settings map exists only in this stub; the SDK's class has no such field and applies
     * these values to playback.
     */
    public final Map<String, Object> settings = new HashMap<>();

    public void setEnableMessage(boolean enable) {
        settings.put("enableMessage", enable);
    }

    public void setAutoAdjustCacheTime(boolean enable) {
        settings.put("autoAdjustCacheTime", enable);
    }

    public void setMinAutoAdjustCacheTime(float time) {
        settings.put("minAutoAdjustCacheTime", time);
    }

    public void setMaxAutoAdjustCacheTime(float time) {
        settings.put("maxAutoAdjustCacheTime", time);
    }

    public void setCacheTime(float time) {
        settings.put("cacheTime", time);
    }

    public void setVideoBlockThreshold(int threshold) {
        settings.put("videoBlockThreshold", threshold);
    }

    public void setConnectRetryCount(int count) {
        settings.put("connectRetryCount", count);
    }

    public void setConnectRetryInterval(int interval) {
        settings.put("connectRetryInterval", interval);
    }

    public void enableAEC(boolean enable) {
        settings.put("aec", enable);
    }

    public void setEnableMetaData(boolean enable) {
        settings.put("enableMetaData", enable);
    }

    public void setFlvSessionKey(String key) {
        settings.put("flvSessionKey", key);
    }
}
