/*
 * Drives the live player plugin through Page helpers. call sends a method name with JSON arguments
 * and returns the JSON reply, field reads a private member such as the SDK player, its config or
 * its listener, and Page.Replies collects the event replies. Most tests run init with only a
 * docPath first, then startPlay with a rect and a stream url. Settings are checked in the settings
 * maps the SDK objects keep, so the expected values follow the live player code maps checked in
 * DataModelsTest.
 */
package com.garviren.tencentlive;

import static galnora.member.com.Page.call;
import static galnora.member.com.Page.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import galnora.member.com.Page;

@RunWith(RobolectricTestRunner.class)
public class RYLivePlayerTest {
    /**
     * A rect JSON fragment spliced into startPlay arguments; without it startPlay answers 911.
     */
    private static final String RECT = "\"rect\":{\"x\":0,\"y\":0,\"w\":100,\"h\":50}";
    private Page page;
    private RYLivePlayer player;

    @Before
    public void setUp() {
        page = new Page();
        // Each test builds a new page and player, so no player, container or listener carries over
        // between tests.
        player = page.host(new RYLivePlayer(page.instance, null, null));
    }

    private void init() {
        // Only docPath is given, the key whose absence makes init answer 110 in the test below.
        assertEquals(true, call(player, "init", "{\"docPath\":\"" + page.doc + "\"}").get("status"));
    }

    private boolean keepsScreenOn() {
        // True while FLAG_KEEP_SCREEN_ON is set on the host activity's window. The tests expect
        // startPlay to set it and stopPlay or destroy to clear it.
        return (page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void initPutsTheOptionsIntoTheConfigAndExplicitKeysOverrideTheMode() throws Exception {
        // mode 1 supplies the cache-time settings, but the explicit maxAutoAdjustCacheTime of 3
        // wins over the mode's value. connRetryCount is stored under the SDK key
        // connectRetryCount.
        JSONObject reply = call(player, "init", "{\"docPath\":\"" + page.doc + "\",\"mode\":1,"
                + "\"maxAutoAdjustCacheTime\":3,\"connRetryCount\":4,\"flvSessionKey\":\"k\"}");
        assertEquals(true, reply.get("status"));
        TXLivePlayConfig config = (TXLivePlayConfig) field(player, "mLivePlayConfig");
        // Cache times are stored as floats: 1.0 for the minimum, which comes from the mode, and
        // 3.0 for the explicit maximum.
        assertEquals(1.0f, config.settings.get("minAutoAdjustCacheTime"));
        assertEquals(3.0f, config.settings.get("maxAutoAdjustCacheTime"));
        assertEquals(true, config.settings.get("autoAdjustCacheTime"));
        assertEquals(4, config.settings.get("connectRetryCount"));
        assertEquals("k", config.settings.get("flvSessionKey"));
        // After init the docPath folder exists as a directory.
        assertTrue(new File(page.doc).isDirectory());
    }

    @Test
    public void initAnswers110WithoutDocPathOrWithServerAuthAndNoKey() {
        assertEquals(110, call(player, "init", "{}").get("code"));
        // With isServerAuth true a docPath alone is not enough, and without a key init still
        // answers 110.
        assertEquals(110, call(player, "init", "{\"isServerAuth\":true,\"docPath\":\"" + page.doc + "\"}").get("code"));
    }

    @Test
    public void startPlayWithAnFlvUrlAddsTheViewAndStopPlayRemovesIt() {
        init();
        Page.Replies events = new Page.Replies();
        // The sink is registered before startPlay so the connect and begin events are caught.
        player.setLivePlayerListener(new JSONObject(), events);
        RelativeLayout container = player.getHostView().findViewById(R.id.container);

        JSONObject reply = call(player, "startPlay", "{" + RECT + ",\"flvUrl\":\"https://live.example/s.flv\"}");
        assertEquals(true, reply.get("status"));
        // An flv url yields exactly these two events, in this order.
        assertEquals(Arrays.asList("onConnectSuccessEvt", "onPlayBeginEvt"), events.eventTypes());
        // Every recorded event reply must have keptAlive set.
        assertTrue(events.keptAlive.stream().allMatch(kept -> kept));
        // The SDK video view goes into the host's container as its first child.
        assertTrue(container.getChildAt(0) instanceof TXCloudVideoView);
        assertTrue(keepsScreenOn());
        assertEquals(true, call(player, "isPlaying", "{}").get("isPlaying"));
        // pause and resume flip isPlaying without a new startPlay.
        call(player, "pause", "{}");
        assertEquals(false, call(player, "isPlaying", "{}").get("isPlaying"));
        call(player, "resume", "{}");
        assertEquals(true, call(player, "isPlaying", "{}").get("isPlaying"));

        // stopPlay reverses startPlay: the container empties, the screen flag clears and isPlaying
        // turns false.
        assertEquals(true, call(player, "stopPlay", "{}").get("status"));
        assertEquals(0, container.getChildCount());
        assertFalse(keepsScreenOn());
        assertEquals(false, call(player, "isPlaying", "{}").get("isPlaying"));
    }

    @Test
    public void destroyStopsThePlayAndTheActivityCanBeDestroyedAfterIt() throws Exception {
        init();
        call(player, "startPlay", "{" + RECT + ",\"flvUrl\":\"https://live.example/s.flv\"}");
        // The SDK player is kept before destroy so it can still be checked once destroy is done.
        TXLivePlayer sdk = (TXLivePlayer) field(player, "mLivePlayer");
        assertEquals(true, call(player, "destroy", "{}").get("status"));
        assertFalse(sdk.isPlaying());
        assertEquals(0, ((RelativeLayout) player.getHostView().findViewById(R.id.container)).getChildCount());
        assertFalse(keepsScreenOn());
        // Called after destroy; the test passes only if this teardown does not throw on a
        // destroyed player.
        player.onActivityDestroy();
    }

    @Test
    public void startPlayAnswersItsFailures() {
        init();
        assertEquals(911, call(player, "startPlay", "{\"flvUrl\":\"https://live.example/s.flv\"}").get("code"));
        assertEquals(-1, call(player, "startPlay", "{" + RECT + "}").get("code"));
        assertEquals(-2, call(player, "startPlay", "{" + RECT + ",\"flvUrl\":\"rtmp://live.example/s\"}").get("code"));
        for (String url : new String[]{"flvUrl\":\"", "rtmpUrl\":\"rtmp://live.example/s", "hlsUrl\":\"https://a/b.m3u8"}) {
            assertEquals(url, 110, call(player, "startPlay", "{" + RECT + ",\"" + url + "\"}").get("code"));
        }
    }

    @Test
    public void listenerMapsTheSdkEventsAndStopsWhenRemoved() throws Exception {
        init();
        Page.Replies events = new Page.Replies();
        player.setLivePlayerListener(new JSONObject(), events);
        ITXLivePlayListener listener = (ITXLivePlayListener) field(player, "mLivePlayerListener");
        // Thirteen codes give twelve names in the same order, and 2005 adds no event. For example
        // 2006 gives onPlayEndEvt and 2015 gives onStreamSwitchSuccEvt.
        for (int code : new int[]{2001, 2002, 2003, 2004, 2006, 2007, 2015, 2008, 2009, 2012, -2301, 2103, 2005}) {
            Bundle param = new Bundle();
            param.putInt("EVT_PARAM1", 640);
            param.putInt("EVT_PARAM2", 360);
            // The message goes in as UTF-8 bytes, and the reply must decode it back to the same
            // text.
            param.putByteArray("EVT_GET_MSG", "你好".getBytes(StandardCharsets.UTF_8));
            listener.onPlayEvent(code, param);
        }
        assertEquals(Arrays.asList("onConnectSuccessEvt", "onRtmpStreamBeginEvt", "onRcvFirstIFrameEvt", "onPlayBeginEvt",
                "onPlayEndEvt", "onPlayLoadingEvt", "onStreamSwitchSuccEvt", "onStartVideoDecoderEvt", "onChangeResolutionEvt",
                "onGetMessageEvt", "onNetDisconnectErr", "onReconnectWarn"), events.eventTypes());
        // values runs one entry ahead of the event list, with 13 entries for 12 events. So index 9
        // is onChangeResolutionEvt and index 10 is onGetMessageEvt.
        JSONObject resolution = events.values.get(9);
        assertEquals(640, resolution.get("width"));
        // The resolution reply takes width from EVT_PARAM1 and also carries the bundle's values
        // under param.
        assertEquals(360, resolution.getJSONObject("param").get("EVT_PARAM2"));
        assertEquals("你好", events.values.get(10).get("msg"));

        assertEquals(true, call(player, "removeLivePlayerListener", "{}").get("status"));
        // After removal an event code that mapped before adds nothing, so the count stays 13.
        listener.onPlayEvent(2004, new Bundle());
        assertEquals(13, events.values.size());
    }

    @Test
    public void settingsReachThePlayerThroughTheDataModel() throws Exception {
        init();
        // rotation 1 reaches the SDK as 270 through the live player's hyRenderRotation, while mode
        // 1 and audio route 1 arrive as 1.
        call(player, "setRenderRotation", "{\"rotation\":1}");
        call(player, "setRenderMode", "{\"mode\":1}");
        call(player, "setEnableHWAcceleration", "{\"enable\":true}");
        call(player, "setMute", "{\"isMute\":true}");
        call(player, "setVolume", "{\"volume\":70}");
        call(player, "setAudioRoute", "{\"mode\":1}");
        TXLivePlayer sdk = (TXLivePlayer) field(player, "mLivePlayer");
        assertEquals(270, sdk.settings.get("renderRotation"));
        assertEquals(1, sdk.settings.get("renderMode"));
        assertEquals(true, sdk.settings.get("hardwareDecode"));
        assertEquals(true, sdk.settings.get("mute"));
        assertEquals(70, sdk.settings.get("volume"));
        assertEquals(1, sdk.settings.get("audioRoute"));
        // Each of these methods needs its argument, and an empty object answers 110.
        for (String method : new String[]{"setRenderRotation", "setRenderMode", "setVolume", "setAudioRoute"}) {
            assertEquals(method, 110, call(player, method, "{}").get("code"));
        }
    }

    @Test
    public void snapshotIsSavedUnderTheDocFolder() {
        init();
        call(player, "startPlay", "{" + RECT + ",\"flvUrl\":\"https://live.example/s.flv\"}");
        String path = call(player, "snapshot", "{}").getString("path");
        // The path must point at an image under tencentLivePlayer/snapshot in the doc folder.
        page.assertImageInDoc(path, "tencentLivePlayer/snapshot");
    }

    @Test
    public void theMethodsBehindTheAuthGateAnswer110() {
        init();
        String[] gated = {"updatePlayerView", "switchStream", "setVolumeEvaluationListener", "removeVolumeEvaluationListener",
                "enableVolumeEvaluation", "prepareLiveSeek", "liveSeek", "resumeLive", "setRecordListener",
                "removeRecordListener", "startRecord", "stopRecord"};
        for (String method : gated) {
            // The same arguments go to all twelve methods after a successful init, and each must
            // still answer code 110.
            JSONObject reply = call(player, method, "{\"url\":\"u\",\"interval\":1,\"appId\":\"a\",\"second\":1,\"type\":1}");
            // This catches a method that gives no reply before its code is read.
            assertNotNull(method, reply);
            assertEquals(method, 110, reply.get("code"));
        }
    }
}
