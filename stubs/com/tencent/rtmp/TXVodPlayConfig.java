/* Stand-in for the Tencent LiteAV SDK: a VOD player's configuration; it keeps each value it is given under the setting's name. */
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

public class TXVodPlayConfig {
    /**
     * Setters only record their values here; the stub player stores this config but reads none of
     * them, whereas the SDK's player applies them.
     */
    public final Map<String, Object> settings = new HashMap<>();

    public void setConnectRetryCount(int count) {
        settings.put("connectRetryCount", count);
    }

    public void setConnectRetryInterval(int interval) {
        settings.put("connectRetryInterval", interval);
    }

    public void setTimeout(int timeout) {
        settings.put("timeout", timeout);
    }

    public void setCacheFolderPath(String path) {
        settings.put("cacheFolderPath", path);
    }

    public void setMaxCacheItems(int items) {
        settings.put("maxCacheItems", items);
    }

    public void setPlayerType(int type) {
        settings.put("playerType", type);
    }

    public void setHeaders(Map<String, String> headers) {
        settings.put("headers", headers);
    }

    public void setEnableAccurateSeek(boolean enable) {
        settings.put("enableAccurateSeek", enable);
    }

    public void setAutoRotate(boolean enable) {
        settings.put("autoRotate", enable);
    }

    public void setSmoothSwitchBitrate(boolean enable) {
        settings.put("smoothSwitchBitrate", enable);
    }

    public void setProgressInterval(int interval) {
        settings.put("progressInterval", interval);
    }

    public void setMaxBufferSize(int size) {
        settings.put("maxBufferSize", size);
    }

    public void setCacheMp4ExtName(String name) {
        settings.put("cacheMp4ExtName", name);
    }
}
