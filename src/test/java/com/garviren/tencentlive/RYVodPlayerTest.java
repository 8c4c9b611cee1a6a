/*
 * Drives the vod player plugin through Page's call and field helpers. Tests run init with a
 * docPath, then startPlay with the rect and url in PLAY, and read back position, size, bitrate and
 * snapshot calls. The private config, SDK player and listener are read with field. Their settings
 * maps show how JSON arguments became SDK values, such as rotation 1 becoming 90 and render mode 0
 * becoming 1 through the vod data model. Events arrive in a Page.Replies sink, and the listener
 * test feeds bundles straight to the SDK listener.
 */
package com.garviren.tencentlive;

import static galnora.member.com.Page.call;
import static galnora.member.com.Page.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import galnora.member.com.Page;

@RunWith(RobolectricTestRunner.class)
public class RYVodPlayerTest {
    /**
     * Holds both rect and url; without the rect, startPlay answers 911.
     */
    private static final String PLAY = "{\"rect\":{\"x\":0,\"y\":0,\"w\":100,\"h\":50},\"url\":\"https://vod.example/a.mp4\"}";
    private Page page;
    private RYVodPlayer player;

    @Before
    public void setUp() {
        page = new Page();
        player = page.host(new RYVodPlayer(page.instance, null, null));
    }

    private void init() {
        assertEquals(true, call(player, "init", "{\"docPath\":\"" + page.doc + "\"}").get("status"));
    }

    @Test
    public void initPutsTheOptionsIntoTheConfig() throws Exception {
        // playerType maps to 1, an empty cacheFolderPath is left out, a numeric header value is
        // turned into a string, and timeout passes through unchanged.
        call(player, "init", "{\"docPath\":\"" + page.doc + "\",\"playerType\":1,\"cacheFolderPath\":\"\","
                + "\"headers\":{\"Referer\":\"r\",\"X-Id\":7},\"timeout\":9}");
        Map<String, Object> config = ((TXVodPlayConfig) field(player, "mVodPlayerConfig")).settings;
        assertEquals(1, config.get("playerType"));
        assertFalse(config.containsKey("cacheFolderPath"));
        assertEquals("7", ((Map<?, ?>) config.get("headers")).get("X-Id"));
        assertEquals(9, config.get("timeout"));
    }

    @Test
    public void initAnswers110WithoutDocPathOrWithServerAuthAndNoAppId() {
        assertEquals(110, call(player, "init", "{}").get("code"));
        // With isServerAuth true, init needs an appId besides the docPath, and without one it
        // answers 110.
        assertEquals(110, call(player, "init", "{\"isServerAuth\":true,\"docPath\":\"" + page.doc + "\"}").get("code"));
    }

    @Test
    public void startPlayAddsTheViewAndStopPlayRemovesIt() {
        init();
        Page.Replies events = new Page.Replies();
        player.setVodPlayerListener(new JSONObject(), events);
        RelativeLayout container = player.getHostView().findViewById(R.id.container);

        assertEquals(true, call(player, "startPlay", PLAY).get("status"));
        // startPlay emits prepared, then begin, in this order.
        assertEquals(Arrays.asList("onVodPlayPrepared", "onPlayBegin"), events.eventTypes());
        assertEquals(1, container.getChildCount());
        assertEquals(true, call(player, "isPlaying", "{}").get("isPlaying"));
        call(player, "pause", "{}");
        assertEquals(false, call(player, "isPlaying", "{}").get("isPlaying"));
        call(player, "resume", "{}");
        assertEquals(true, call(player, "isPlaying", "{}").get("isPlaying"));
        assertEquals(true, call(player, "stopPlay", "{}").get("status"));
        assertEquals(0, container.getChildCount());
        assertEquals(false, call(player, "isPlaying", "{}").get("isPlaying"));

        // Once stopped, startPlay without a rect answers 911.
        assertEquals(911, call(player, "startPlay", "{\"url\":\"https://vod.example/a.mp4\"}").get("code"));
    }

    @Test
    public void destroyStopsThePlayAndTheActivityCanBeDestroyedAfterIt() throws Exception {
        init();
        call(player, "startPlay", PLAY);
        TXVodPlayer sdk = (TXVodPlayer) field(player, "mVodPlayer");
        assertEquals(true, call(player, "destroy", "{}").get("status"));
        // The SDK player kept from before destroy is no longer playing.
        assertFalse(sdk.isPlaying());
        assertEquals(0, ((RelativeLayout) player.getHostView().findViewById(R.id.container)).getChildCount());
        // Called after destroy; the test passes only if this teardown does not throw.
        player.onActivityDestroy();
    }

    @Test
    public void listenerMapsTheSdkEventsAndReportsProgressFromItsOwnKeys() throws Exception {
        init();
        Page.Replies events = new Page.Replies();
        player.setVodPlayerListener(new JSONObject(), events);
        ITXVodPlayListener listener = (ITXVodPlayListener) field(player, "mVodPlayerListener");
        // Fifteen codes give fourteen names in order, and 2001 adds no event. 2005 is left out
        // here because it is the progress event fed below.
        for (int code : new int[]{-2301, -2305, 2009, 2011, 2106, 2013, 2014, 2003, 2004, 2006, 2007, 2101, 2102, 2103, 2001}) {
            listener.onPlayEvent(null, code, new Bundle());
        }
        assertEquals(Arrays.asList("onErrNetDisconnect", "onErrHlsKey", "onChangeResolution", "onChangeRotation",
                "onWarningHwAccelerationFail", "onVodPlayPrepared", "onVodLoadingEnd", "onRcvFirstIFrame", "onPlayBegin",
                "onPlayEnd", "onPlayLoading", "onWarningVideoDecodeFail", "onWarningAudioDecodeFail", "onWarningReconnect"),
                events.eventTypes());

        Bundle progress = new Bundle();
        progress.putInt("EVT_PLAY_PROGRESS_MS", 1000);
        progress.putInt("EVT_PLAYABLE_DURATION_MS", 4000);
        progress.putInt("EVT_PLAY_DURATION_MS", 9000);
        // Progress reads each value from its own bundle key: 1000 ms played, 4000 ms playable and
        // 9000 ms total.
        listener.onPlayEvent(null, 2005, progress);
        JSONObject reply = events.last();
        assertEquals(1000, reply.get("progress"));
        assertEquals(4000, reply.get("playable"));
        assertEquals(9000, reply.get("duration"));

        call(player, "removeVodPlayerListener", "{}");
        listener.onPlayEvent(null, 2004, new Bundle());
        // 16 values means one leading entry, fourteen events and the progress reply, with nothing
        // added after removal.
        assertEquals(16, events.values.size());
    }

    @Test
    public void positionAndSizeAnswerWhatThePlayerHas() {
        init();
        // A start time set before startPlay becomes the first playback time, so 5 gives 5.0.
        call(player, "setStartTime", "{\"time\":5}");
        call(player, "startPlay", PLAY);
        assertEquals(5.0f, call(player, "getCurrentPlaybackTime", "{}").get("time"));
        // seek moves the reported time to the given value, 12.5.
        call(player, "seek", "{\"value\":12.5}");
        assertEquals(12.5f, call(player, "getCurrentPlaybackTime", "{}").get("time"));
        // Duration, playable duration, width and height all read 0 for this play.
        assertEquals(0.0f, call(player, "getDuration", "{}").get("duration"));
        assertEquals(0.0f, call(player, "getPlayableDuration", "{}").get("duration"));
        assertEquals(0, call(player, "getWidth", "{}").get("width"));
        assertEquals(0, call(player, "getHeight", "{}").get("height"));
        // Both setStartTime and seek need their value, and an empty object answers 110.
        assertEquals(110, call(player, "setStartTime", "{}").get("code"));
        assertEquals(110, call(player, "seek", "{}").get("code"));
    }

    @Test
    public void settingsReachThePlayerThroughTheDataModel() throws Exception {
        init();
        // Each row holds a method, an argument key and a raw JSON value. The value is spliced in
        // unquoted, so the token row carries its own quotes.
        String[][] calls = {{"setRenderRotation", "rotation", "1"}, {"setRenderMode", "mode", "0"},
                {"setMute", "isMute", "true"}, {"setAudioPlayoutVolume", "volume", "30"}, {"setToken", "token", "\"t\""},
                {"setRate", "rate", "1.5"}, {"setMirror", "isMirror", "true"}, {"setEnableHWAcceleration", "enable", "true"},
                {"setAutoPlay", "isAutoPlay", "true"}, {"setLoop", "isLoop", "true"}};
        for (String[] c : calls) {
            assertEquals(c[0], true, call(player, c[0], "{\"" + c[1] + "\":" + c[2] + "}").get("status"));
        }
        Map<String, Object> sdk = ((TXVodPlayer) field(player, "mVodPlayer")).settings;
        // rotation 1 gives 90 and mode 0 gives 1 through the vod data model, and rate 1.5 is kept
        // as a float.
        assertEquals(90, sdk.get("renderRotation"));
        assertEquals(1, sdk.get("renderMode"));
        assertEquals(true, sdk.get("mute"));
        assertEquals(30, sdk.get("audioPlayoutVolume"));
        assertEquals("t", sdk.get("token"));
        assertEquals(1.5f, sdk.get("rate"));
        assertEquals(true, sdk.get("mirror"));
        assertEquals(true, sdk.get("hardwareDecode"));
        assertEquals(true, sdk.get("autoPlay"));
        // Loop is read back through isLoop rather than from the SDK map.
        assertEquals(true, call(player, "isLoop", "{}").get("isLoop"));
        // Each of these methods needs its argument, and an empty object answers 110.
        for (String method : new String[]{"setRenderRotation", "setRenderMode", "setAudioPlayoutVolume", "setToken", "setRate"}) {
            assertEquals(method, 110, call(player, method, "{}").get("code"));
        }
    }

    @Test
    public void bitratesAndTheBitrateIndex() {
        init();
        call(player, "startPlay", PLAY);
        // No bitrates are known for this url, so the list is an empty array rather than missing.
        assertEquals(new JSONArray(), call(player, "getSupportedBitrates", "{}").get("bitrateList"));
        call(player, "setBitrateIndex", "{\"index\":2}");
        // The index that was set is read back as given, even with no bitrates listed.
        assertEquals(2, call(player, "getBitrateIndex", "{}").get("index"));
        assertEquals(110, call(player, "setBitrateIndex", "{}").get("code"));
    }

    @Test
    public void snapshotIsSavedUnderTheDocFolder() {
        init();
        call(player, "startPlay", PLAY);
        String path = call(player, "snapshot", "{}").getString("path");
        // The snapshot must land under tencentVodPlayer/ in the doc folder.
        page.assertImageInDoc(path, "tencentVodPlayer/");
    }

    @Test
    public void theMethodsBehindTheAuthGateAnswer110() {
        init();
        // After a successful init, both methods answer 110 even with their arguments given.
        assertEquals(110, call(player, "startPlayWithParams", "{\"rect\":{},\"appId\":1,\"fileId\":\"f\"}").get("code"));
        assertEquals(110, call(player, "updatePlayerView", "{\"isFront\":true}").get("code"));
    }
}
