/* Stand-in for the Tencent LiteAV SDK: a pusher's configuration; it keeps each value it is given under the setting's name. */
package com.tencent.rtmp;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class TXLivePushConfig {
    /**
     * The settings map exists only in this stub; the SDK's class has no such field and uses these
     * values for pushing.
     */
    public final Map<String, Object> settings = new HashMap<>();

    public void setHomeOrientation(int orientation) {
        settings.put("homeOrientation", orientation);
    }

    public void setTouchFocus(boolean enable) {
        settings.put("touchFocus", enable);
    }

    public void setEnableZoom(boolean enable) {
        settings.put("enableZoom", enable);
    }

    public void setLocalVideoMirrorType(int type) {
        settings.put("localVideoMirrorType", type);
    }

    public void setPauseImg(Bitmap image) {
        settings.put("pauseImg", image);
    }

    public void setPauseFlag(int flag) {
        settings.put("pauseFlag", flag);
    }

    public void setVideoResolution(int resolution) {
        settings.put("videoResolution", resolution);
    }

    public void setVideoFPS(int fps) {
        settings.put("videoFPS", fps);
    }

    public void setVideoEncodeGop(int gop) {
        settings.put("videoEncodeGop", gop);
    }

    public void setVideoBitrate(int bitrate) {
        settings.put("videoBitrate", bitrate);
    }

    public void setAutoAdjustBitrate(boolean enable) {
        settings.put("autoAdjustBitrate", enable);
    }

    public void setAutoAdjustStrategy(int strategy) {
        settings.put("autoAdjustStrategy", strategy);
    }

    public void setMaxVideoBitrate(int bitrate) {
        settings.put("maxVideoBitrate", bitrate);
    }

    public void setMinVideoBitrate(int bitrate) {
        settings.put("minVideoBitrate", bitrate);
    }

    public void setAudioSampleRate(int rate) {
        settings.put("audioSampleRate", rate);
    }

    public void setAudioChannels(int channels) {
        settings.put("audioChannels", channels);
    }

    public void enableAudioEarMonitoring(boolean enable) {
        settings.put("audioEarMonitoring", enable);
    }

    public void enablePureAudioPush(boolean enable) {
        settings.put("pureAudioPush", enable);
    }

    public void enableScreenCaptureAutoRotate(boolean enable) {
        settings.put("screenCaptureAutoRotate", enable);
    }

    public void enableHighResolutionCaptureMode(boolean enable) {
        settings.put("highResolutionCaptureMode", enable);
    }

    public void setVideoEncoderXMirror(boolean mirror) {
        settings.put("videoEncoderXMirror", mirror);
    }

    public void setConnectRetryCount(int count) {
        settings.put("connectRetryCount", count);
    }

    public void setConnectRetryInterval(int interval) {
        settings.put("connectRetryInterval", interval);
    }

    public void setCustomModeType(int type) {
        settings.put("customModeType", type);
    }

    public void enableAEC(boolean enable) {
        settings.put("aec", enable);
    }

    public void enableANS(boolean enable) {
        settings.put("ans", enable);
    }

    public void enableAGC(boolean enable) {
        settings.put("agc", enable);
    }

    public void setVolumeType(int type) {
        settings.put("volumeType", type);
    }

    public void setHardwareAcceleration(int mode) {
        settings.put("hardwareAcceleration", mode);
    }

    public void enableVideoHardEncoderMainProfile(boolean enable) {
        settings.put("videoHardEncoderMainProfile", enable);
    }

    public void setMetaData(HashMap<String, String> metaData) {
        settings.put("metaData", metaData);
    }

    public void setWatermark(Bitmap image, int x, int y) {
        settings.put("watermark", new Object[]{image, x, y});
    }

    public void setWatermark(Bitmap image, int x, int y, int width) {
        settings.put("watermark", new Object[]{image, x, y, width});
    }

    public void setPauseImg(int time, int fps) {
        settings.put("pauseTime", time);
        settings.put("pauseFps", fps);
    }
}
