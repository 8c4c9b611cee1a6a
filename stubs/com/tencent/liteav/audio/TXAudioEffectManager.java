/*
 * Stand-in for the Tencent LiteAV SDK: a pusher's voice effects and background music. It keeps each value it is
 * given under the setting's name; it decodes no music, so no music starts and no position or duration can be read.
 */
package com.tencent.liteav.audio;

import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    public enum TXVoiceReverbType {
        TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2, TXLiveVoiceReverbType_3,
        TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5, TXLiveVoiceReverbType_6
    }

    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0, TXLiveVoiceChangerType_1, TXLiveVoiceChangerType_2, TXLiveVoiceChangerType_3,
        TXLiveVoiceChangerType_4, TXLiveVoiceChangerType_5, TXLiveVoiceChangerType_6, TXLiveVoiceChangerType_7,
        TXLiveVoiceChangerType_8, TXLiveVoiceChangerType_9, TXLiveVoiceChangerType_10, TXLiveVoiceChangerType_11
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public final Map<String, Object> settings = new HashMap<>();

    public void enableVoiceEarMonitor(boolean enable) {
        settings.put("voiceEarMonitor", enable);
    }

    public void setVoiceEarMonitorVolume(int volume) {
        settings.put("voiceEarMonitorVolume", volume);
    }

    public void setVoiceReverbType(TXVoiceReverbType type) {
        settings.put("voiceReverbType", type);
    }

    public void setVoiceChangerType(TXVoiceChangerType type) {
        settings.put("voiceChangerType", type);
    }

    public void setVoiceCaptureVolume(int volume) {
        settings.put("voiceCaptureVolume", volume);
    }

    public void setAllMusicVolume(int volume) {
        settings.put("allMusicVolume", volume);
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        // The observer is only stored and never called, unlike the SDK, which reports start,
        // progress and completion to it.
        settings.put("musicObserver" + id, observer);
    }

    public void setMusicPublishVolume(int id, int volume) {
        settings.put("musicPublishVolume" + id, volume);
    }

    public void setMusicPlayoutVolume(int id, int volume) {
        settings.put("musicPlayoutVolume" + id, volume);
    }

    public void setMusicSpeedRate(int id, float speedRate) {
        settings.put("musicSpeedRate" + id, speedRate);
    }

    public void setMusicPitch(int id, float pitch) {
        settings.put("musicPitch" + id, pitch);
    }

    /** Nothing is decoded, so no music starts. */
    public boolean startPlayMusic(AudioMusicParam param) {
        return false;
    }

    public void stopPlayMusic(int id) {
    }

    public void pausePlayMusic(int id) {
    }

    public void resumePlayMusic(int id) {
    }

    public void seekMusicToPosInMS(int id, int pts) {
    }

    /** -1: no music plays, so there is no position. */
    public long getMusicCurrentPosInMS(int id) {
        return -1;
    }

    /** -1: the file is not decoded, so its duration can't be read. */
    public long getMusicDurationInMS(String path) {
        return -1;
    }
}
