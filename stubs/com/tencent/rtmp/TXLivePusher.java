/*
 * Stand-in for the Tencent LiteAV SDK: a pusher. It captures and sends nothing: it keeps what it is given and
 * answers by its state with the SDK's return codes. A preview tells the listener PUSH_EVT_OPEN_CAMERA_SUCC; a push
 * checks the licence first, which the licence server's stand-in refuses (-5); a snapshot is a blank frame of the
 * preview's size.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.util.HashMap;
import java.util.Map;

public class TXLivePusher {
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    public final Map<String, Object> settings = new HashMap<>();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private ITXLivePushListener listener;
    private TXCloudVideoView preview;
    private boolean pushing;
    private boolean recording;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        settings.put("config", config);
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
        if (listener != null) {
            listener.onPushEvent(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC, new Bundle());
        }
    }

    /**
     * clearLastFrame is ignored here. In the SDK it decides whether the view keeps showing the
     * last frame after the preview stops.
     */
    public void stopCameraPreview(boolean clearLastFrame) {
        preview = null;
    }

    /** -5 the licence check failed, -1 empty url, 0 started. */
    public int startPusher(String url) {
        if (!TXLiveBase.getInstance().isLicenceValid()) {
            return -5;
        }
        if (url.isEmpty()) {
            return -1;
        }
        pushing = true;
        return 0;
    }

    public void pausePusher() {
        settings.put("paused", true);
    }

    public void resumePusher() {
        settings.put("paused", false);
    }

    public void stopPusher() {
        pushing = false;
        recording = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    /** -1 empty path, -2 a recording still runs, -3 not pushing. */
    public int startRecord(String path) {
        if (path == null || path.isEmpty()) {
            return -1;
        }
        if (recording) {
            return -2;
        }
        if (!pushing) {
            return -3;
        }
        recording = true;
        return 0;
    }

    public void stopRecord() {
        recording = false;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        settings.put("videoRecordListener", listener);
    }

    public void snapshot(ITXSnapshotListener listener) {
        listener.onSnapshot(TXLivePlayer.blankFrame(preview));
    }

    /** Nothing is sent unless a push runs. */
    public boolean sendMessageEx(byte[] message) {
        return pushing;
    }

    /** The stand-in's camera has no zoom: 1 while the preview runs, 0 with no camera open. */
    public int getMaxZoom() {
        return preview == null ? 0 : 1;
    }

    public boolean setZoom(int value) {
        return value >= 1 && value <= getMaxZoom();
    }

    /** The torch can only be switched while the camera is open. */
    public boolean turnOnFlashLight(boolean enable) {
        settings.put("flashLight", enable);
        return preview != null;
    }

    /** The camera starts at the front one. */
    public void switchCamera() {
        settings.put("frontCamera", Boolean.FALSE.equals(settings.get("frontCamera")));
    }

    /**
     * adjustResolution is dropped here, while the SDK uses it to let the resolution follow the
     * network.
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        settings.put("videoQuality", quality);
        settings.put("adjustBitrate", adjustBitrate);
    }

    public void setMirror(boolean mirror) {
        settings.put("mirror", mirror);
    }

    public void setRenderRotation(int rotation) {
        settings.put("renderRotation", rotation);
    }

    public void setFocusPosition(float x, float y) {
        settings.put("focusPosition", new float[]{x, y});
    }

    public void setExposureCompensation(float value) {
        settings.put("exposureCompensation", value);
    }

    public void setMute(boolean mute) {
        settings.put("mute", mute);
    }

    public void setAudioVolumeEvaluationListener(ITXAudioVolumeEvaluationListener listener) {
        settings.put("audioVolumeEvaluationListener", listener);
    }

    public void enableAudioVolumeEvaluation(int interval) {
        settings.put("audioVolumeEvaluation", interval);
    }
}
