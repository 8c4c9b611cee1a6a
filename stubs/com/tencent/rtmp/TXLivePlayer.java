/*
 * Stand-in for the Tencent LiteAV SDK: a live player. It decodes nothing: it keeps what it is given and answers by
 * its state with the SDK's return codes. A start tells the listener PLAY_EVT_CONNECT_SUCC, then PLAY_EVT_PLAY_BEGIN;
 * a snapshot is a blank frame of the view's size.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.util.HashMap;
import java.util.Map;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    public final Map<String, Object> settings = new HashMap<>();
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private String url;
    private boolean paused;
    private boolean recording;

    /**
     * The context is ignored; nothing is decoded or rendered, unlike the SDK.
     */
    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        settings.put("config", config);
    }

    /** 0 started, -1 empty url, -2 a url that does not fit the type, -3 an unknown type. */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        String scheme;
        if (type == PLAY_TYPE_LIVE_RTMP || type == PLAY_TYPE_LIVE_RTMP_ACC) {
            scheme = "rtmp://";
        } else if (type == PLAY_TYPE_LIVE_FLV || type == PLAY_TYPE_VOD_HLS) {
            scheme = "http";
        } else {
            return -3;
        }
        if (!url.startsWith(scheme)) {
            return -2;
        }
        this.url = url;
        paused = false;
        // Both events reach the listener synchronously, before startPlay returns and with empty
        // bundles; the SDK reports them later, as the stream connects and plays.
        if (listener != null) {
            listener.onPlayEvent(TXLiveConstants.PLAY_EVT_CONNECT_SUCC, new Bundle());
            listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        recording = false;
        return 0;
    }

    public boolean isPlaying() {
        return url != null && !paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** -1 when not playing. */
    public int switchStream(String url) {
        if (this.url == null) {
            return -1;
        }
        this.url = url;
        return 0;
    }

    /** -2 when no app id was set, -1 when not playing. */
    public int prepareLiveSeek(String domain, int bizid) {
        if (TXLiveBase.appId == null || TXLiveBase.appId.isEmpty()) {
            return -2;
        }
        return url == null ? -1 : 0;
    }

    public void seek(int second) {
        settings.put("seek", second);
    }

    public int resumeLive() {
        return url == null ? -1 : 0;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        settings.put("videoRecordListener", listener);
    }

    /** -1 when not playing, -2 while a recording still runs. */
    public int startRecord(int recordType) {
        if (url == null) {
            return -1;
        }
        if (recording) {
            return -2;
        }
        recording = true;
        return 0;
    }

    public int stopRecord() {
        if (!recording) {
            return -1;
        }
        recording = false;
        return 0;
    }

    public void snapshot(ITXSnapshotListener listener) {
        // Calls back at once with a blank bitmap of the view's size, 1x1 without a view, where the
        // SDK hands over the rendered frame.
        listener.onSnapshot(blankFrame(view));
    }

    static Bitmap blankFrame(View view) {
        int width = view == null ? 1 : Math.max(1, view.getWidth());
        int height = view == null ? 1 : Math.max(1, view.getHeight());
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void setRenderRotation(int rotation) {
        settings.put("renderRotation", rotation);
    }

    public void setRenderMode(int mode) {
        settings.put("renderMode", mode);
    }

    public void enableHardwareDecode(boolean enable) {
        settings.put("hardwareDecode", enable);
    }

    public void setMute(boolean mute) {
        settings.put("mute", mute);
    }

    public void setVolume(int volume) {
        settings.put("volume", volume);
    }

    public void setAudioRoute(int route) {
        settings.put("audioRoute", route);
    }

    public void setAudioVolumeEvaluationListener(ITXAudioVolumeEvaluationListener listener) {
        settings.put("audioVolumeEvaluationListener", listener);
    }

    public void enableAudioVolumeEvaluation(int interval) {
        settings.put("audioVolumeEvaluation", interval);
    }
}
