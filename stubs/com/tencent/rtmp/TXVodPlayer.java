/*
 * Stand-in for the Tencent LiteAV SDK: a VOD player. It decodes nothing: it keeps what it is given and answers the
 * position, loop and bitrate index with it; duration, size and the bitrate list stay empty. A start tells the
 * listener PLAY_EVT_VOD_PLAY_PREPARED, then PLAY_EVT_PLAY_BEGIN; a snapshot is a blank frame of the view's size.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TXVodPlayer {
    public final Map<String, Object> settings = new HashMap<>();
    private ITXVodPlayListener listener;
    private TXCloudVideoView view;
    private boolean playing;
    private boolean paused;
    private boolean loop;
    private float startTime;
    private float position;
    private int bitrateIndex = -1;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setConfig(TXVodPlayConfig config) {
        settings.put("config", config);
    }

    /** 0 started, -1 empty url. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        settings.put("url", url);
        playing = true;
        paused = false;
        // The position moves only here and in seek; unlike the SDK, it does not advance as
        // playback time passes.
        position = startTime;
        // Both events reach the listener before startPlay returns, whereas the SDK reports them
        // later, once the stream has loaded.
        if (listener != null) {
            listener.onPlayEvent(this, TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
            listener.onPlayEvent(this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
        return 0;
    }

    /** Plays the file that the builder names: 0 started, -1 no file id. */
    public int startPlay(TXPlayerAuthBuilder auth) {
        // Only the file id is used, passed on as if it were a url; the SDK instead uses it with
        // the app id and signature to look up the file's address.
        return startPlay(auth.fileId);
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    public void seek(float seconds) {
        position = seconds;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    public float getDuration() {
        return 0;
    }

    public float getBufferDuration() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        return new ArrayList<>();
    }

    public int getBitrateIndex() {
        return bitrateIndex;
    }

    public void setBitrateIndex(int index) {
        bitrateIndex = index;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) {
        listener.onSnapshot(TXLivePlayer.blankFrame(view));
    }

    public void setRenderRotation(int rotation) {
        settings.put("renderRotation", rotation);
    }

    public void setRenderMode(int mode) {
        settings.put("renderMode", mode);
    }

    public void setMute(boolean mute) {
        settings.put("mute", mute);
    }

    public void setAudioPlayoutVolume(int volume) {
        settings.put("audioPlayoutVolume", volume);
    }

    public void setToken(String token) {
        settings.put("token", token);
    }

    public void setRate(float rate) {
        settings.put("rate", rate);
    }

    public void setMirror(boolean mirror) {
        settings.put("mirror", mirror);
    }

    public void enableHardwareDecode(boolean enable) {
        settings.put("hardwareDecode", enable);
    }

    public void setAutoPlay(boolean autoPlay) {
        settings.put("autoPlay", autoPlay);
    }
}
