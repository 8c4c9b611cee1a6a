/*
 * Drives the live pusher plugin through Page's call and field helpers. Tests start from init with
 * a licence and a docPath, then open the camera preview in the host container. The push config and
 * the SDK pusher keep what they received in settings maps, so the tests read back how each JSON
 * option was mapped, such as pauseFlag 0 becoming 1 or quality 2 becoming 3 as in DataModelsTest.
 * Events arrive through Page.Replies. Other tests check that pushing is refused under this licence
 * and that the gated methods answer 110 even after init.
 */
package com.garviren.tencentlive;

import static galnora.member.com.Page.call;
import static galnora.member.com.Page.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import galnora.member.com.Page;

@RunWith(RobolectricTestRunner.class)
public class RYLivePusherTest {
    /**
     * The licence fragment init requires; without it init answers 110 even when a docPath is
     * given.
     */
    private static final String LICENCE = "\"licence\":{\"url\":\"https://licence.example/l\",\"key\":\"k\"}";
    /**
     * A whole argument object, unlike the live player's fragment, since startPreview here needs
     * only the rect.
     */
    private static final String RECT = "{\"rect\":{\"x\":0,\"y\":0,\"w\":100,\"h\":50}}";
    private Page page;
    private RYLivePusher pusher;

    @Before
    public void setUp() {
        page = new Page();
        pusher = page.host(new RYLivePusher(page.instance, null, null));
    }

    private void init() {
        assertEquals(true, call(pusher, "init", "{" + LICENCE + ",\"docPath\":\"" + page.doc + "\"}").get("status"));
    }

    private Map<String, Object> sdk() throws ReflectiveOperationException {
        // The SDK pusher's settings map, read fresh through its private field on each call.
        return ((TXLivePusher) field(pusher, "mLivePusher")).settings;
    }

    @Test
    public void initNeedsALicenceAndDocPath() {
        assertEquals(110, call(pusher, "init", "{\"docPath\":\"" + page.doc + "\"}").get("code"));
        assertEquals(110, call(pusher, "init", "{" + LICENCE + "}").get("code"));
        // A licence with isServerAuth but no docPath still answers 110.
        assertEquals(110, call(pusher, "init", "{" + LICENCE + ",\"isServerAuth\":true}").get("code"));
    }

    @Test
    public void initAppliesTheOpenOptionsAndSkipsTheGatedOnes() throws Exception {
        // Mixes options that reach the config with ones that do not: videoFps and mirrorType are
        // given but stay unset, and so does pureAudioPush.
        call(pusher, "init", "{" + LICENCE + ",\"docPath\":\"" + page.doc + "\",\"homeOrientation\":1,\"pauseFlag\":0,"
                + "\"enableAutoBitrate\":false,\"enablePureAudioPush\":false,\"watermark\":{\"x\":1,\"y\":2,\"w\":3},"
                + "\"videoFps\":25,\"mirrorType\":1}");
        Map<String, Object> config = ((TXLivePushConfig) field(pusher, "mLivePushConfig")).settings;
        assertEquals(1, config.get("homeOrientation"));
        // pauseFlag 0 is stored as 1 through hyPauseFlag.
        assertEquals(1, config.get("pauseFlag"));
        assertEquals(false, config.get("autoAdjustBitrate"));
        assertFalse(config.containsKey("pureAudioPush"));
        // The watermark is stored as four slots: an empty first slot, then x, y and w in order.
        assertArrayEquals(new Object[]{null, 1, 2, 3}, (Object[]) config.get("watermark"));
        assertFalse(config.containsKey("videoFPS"));
        assertFalse(config.containsKey("localVideoMirrorType"));
        // The SDK pusher holds a config with equal settings, so init passes its config on to the
        // pusher.
        assertEquals(config, ((TXLivePushConfig) sdk().get("config")).settings);
    }

    @Test
    public void previewOpensTheCameraInTheContainerAndStopPreviewRemovesIt() {
        init();
        Page.Replies events = new Page.Replies();
        pusher.setLivePusherListener(new JSONObject(), events);
        RelativeLayout container = pusher.getHostView().findViewById(R.id.container);
        assertEquals(true, call(pusher, "startPreview", RECT).get("status"));
        // Opening the preview emits only the camera-open event.
        assertEquals(Arrays.asList("onOpenCameraSuccEvt"), events.eventTypes());
        assertEquals(1, container.getChildCount());
        assertEquals(true, call(pusher, "stopPreview", "{}").get("status"));
        assertEquals(0, container.getChildCount());
        // After stopPreview, a startPreview call with no rect answers 911.
        assertEquals(911, call(pusher, "startPreview", "{}").get("code"));
    }

    @Test
    public void destroyClosesTheCameraAndRemovesThePreview() throws Exception {
        init();
        call(pusher, "startPreview", RECT);
        TXLivePusher sdk = (TXLivePusher) field(pusher, "mLivePusher");
        assertEquals(true, call(pusher, "destroy", "{}").get("status"));
        // getMaxZoom reads 0 after destroy, against 1 while the preview runs in
        // cameraSettingsReachThePusher.
        assertEquals(0, sdk.getMaxZoom());
        assertEquals(0, ((RelativeLayout) pusher.getHostView().findViewById(R.id.container)).getChildCount());
        // The keep-screen-on flag is clear after destroy.
        assertEquals(0, page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void theLicenceRefusesThePush() {
        init();
        call(pusher, "startPreview", RECT);
        // The url has spaces on both sides, and the reply is -5 rather than the 110 that a missing
        // url gives.
        assertEquals(-5, call(pusher, "startPush", "{\"rtmpUrl\":\" rtmp://push.example/live/s \"}").get("code"));
        assertEquals(110, call(pusher, "startPush", "{}").get("code"));
        // Pause, resume and stop answer status true even though no push is running.
        for (String method : new String[]{"pausePush", "resumePush", "stopPush"}) {
            assertEquals(method, true, call(pusher, method, "{}").get("status"));
        }
        assertEquals(false, call(pusher, "isPushing", "{}").get("isPushing"));
        // sendMessageEx reports status false with a message while nothing is pushing, and 110
        // without one.
        assertEquals(false, call(pusher, "sendMessageEx", "{\"msg\":\"hi\"}").get("status"));
        assertEquals(110, call(pusher, "sendMessageEx", "{}").get("code"));
    }

    @Test
    public void listenerMapsTheSdkEventsAndStopsWhenRemoved() throws Exception {
        init();
        Page.Replies events = new Page.Replies();
        pusher.setLivePusherListener(new JSONObject(), events);
        ITXLivePushListener listener = (ITXLivePushListener) field(pusher, "mLivePusherListener");
        // Seventeen codes give sixteen names in the same order, and 1008 adds no event.
        int[] codes = {1001, 1002, 1003, -1301, -1302, -1303, -1304, -1305, -1306, -1307, 1103, 1101, 3004, 3001, 3002, 3003, 1008};
        for (int code : codes) {
            listener.onPushEvent(code, new Bundle());
        }
        assertEquals(Arrays.asList("onConnectSuccEvt", "onPushBeginEvt", "onOpenCameraSuccEvt", "onOpenCameraFailErr",
                "onOpenMicFailErr", "onVideoEncodeFailErr", "onAudioEncodeFailErr", "onUnSupportedResolutionErr",
                "onUnSupportedSamplerateErr", "onNetDisconnectErr", "onHWAccelerationWarn", "onNetBusyWarn",
                "onServerDisconnectWarn", "onDNSFailWarn", "onServeConnFailWarn", "onShakeFailWarn"), events.eventTypes());
        call(pusher, "removeLivePusherListener", "{}");
        listener.onPushEvent(1001, new Bundle());
        // 17 values means one entry ahead of the sixteen events, with nothing added after removal.
        assertEquals(17, events.values.size());
    }

    @Test
    public void cameraSettingsReachThePusher() throws Exception {
        init();
        call(pusher, "startPreview", RECT);
        // quality 2 reaches the SDK as 3 through hyVideoQuality, and rotation 3 reaches it as 270
        // through the pusher's hyRenderRotation.
        call(pusher, "setVideoQuality", "{\"quality\":2,\"adjustBitrate\":true}");
        // switchCamera toggles the camera, so frontCamera ending false means the preview opened on
        // the front camera.
        call(pusher, "switchCamera", "{}");
        call(pusher, "setMirror", "{\"isMirror\":true}");
        call(pusher, "setRenderRotation", "{\"rotation\":3}");
        call(pusher, "toggleTorch", "{\"enable\":true}");
        // Focus x and y are stored as a float pair and compared with no tolerance.
        call(pusher, "setFocusPosition", "{\"x\":0.5,\"y\":0.25}");
        call(pusher, "setExposureCompensation", "{\"value\":-0.5}");
        Map<String, Object> sdk = sdk();
        assertEquals(3, sdk.get("videoQuality"));
        assertEquals(true, sdk.get("adjustBitrate"));
        assertEquals(false, sdk.get("frontCamera"));
        assertEquals(true, sdk.get("mirror"));
        assertEquals(270, sdk.get("renderRotation"));
        assertEquals(true, sdk.get("flashLight"));
        assertArrayEquals(new float[]{0.5f, 0.25f}, (float[]) sdk.get("focusPosition"), 0f);
        assertEquals(-0.5f, sdk.get("exposureCompensation"));
        // The maximum zoom is 1 here. A zoom of 1 is accepted, and 3, beyond it, gives status
        // false instead of an error code.
        assertEquals(1, call(pusher, "getMaxZoom", "{}").get("maxZoom"));
        assertEquals(true, call(pusher, "setZoom", "{\"value\":1}").get("status"));
        assertEquals(false, call(pusher, "setZoom", "{\"value\":3}").get("status"));
        // Each of these methods needs its argument, and an empty object answers 110.
        for (String method : new String[]{"setVideoQuality", "setRenderRotation", "setZoom", "setFocusPosition",
                "setExposureCompensation"}) {
            assertEquals(method, 110, call(pusher, method, "{}").get("code"));
        }
    }

    @Test
    public void snapshotIsSavedUnderTheDocFolder() {
        init();
        call(pusher, "startPreview", RECT);
        String path = call(pusher, "snapshot", "{}").getString("path");
        // The snapshot must land under tencentLivePusher/ in the doc folder.
        page.assertImageInDoc(path, "tencentLivePusher/");
    }

    @Test
    public void theMethodsBehindTheAuthGateAnswer110() {
        init();
        String[] gated = {"updatePusherView", "setBeautyStyle", "setBeautyLevel", "setWhitenessLevel", "setRuddyLevel",
                "enableSharpnessEnhancement", "setFilter", "setFilterStrength", "setMute", "enableVoiceEarMonitor",
                "setVoiceEarMonitorVolume", "setVoiceReverbType", "setVoiceChangerType", "setVoiceCaptureVolume",
                "setMusicListener", "removeMusicListener", "startPlayMusic", "stopPlayMusic", "pausePlayMusic",
                "resumePlayMusic", "setMusicPublishVolume", "setMusicPlayoutVolume", "setAllMusicVolume",
                "setMusicSpeedRate", "setMusicPitch", "getMusicCurrentPosInMS", "seekMusicToPosInMS",
                "getMusicDurationInMS", "setVolumeEvaluationListener", "removeVolumeEvaluationListener",
                "enableVolumeEvaluation", "setRecordListener", "removeRecordListener", "startRecord", "stopRecord"};
        for (String method : gated) {
            // One argument object with mode, level, id and path goes to all thirty-five gated
            // methods, and each answers 110 after a successful init.
            assertEquals(method, 110, call(pusher, method, "{\"mode\":1,\"level\":1,\"id\":1,\"path\":\"p\"}").get("code"));
        }
    }
}
