/*
 * Exposes a live-stream player to the JS side as a uni-app component. Each JS method reads a
 * JSONObject of options and answers through a UniJSCallback with either {status:true} or {code,
 * msg}. init has to run first, because it creates the TXLivePlayer, builds the play config,
 * decides isAuth (optionally through a server check in RYLiveUtils) and hands docPath to
 * RYLivePlayerDataModel; the other methods rely on that state. startPlay adds a video view to the
 * inflated container and starts playback, from a given URL or from one fetched on a worker thread
 * and handed back through UtilHandler and the shared static fields. Listener methods forward SDK
 * callbacks as keep-alive JS callbacks tagged with an eventType, and destroy, stopPlay and
 * onActivityDestroy release the player and its view.
 */
package com.garviren.tencentlive;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class RYLivePlayer extends UniComponent {

    /**
     * The flag and playUrl below are static, so every RYLivePlayer instance shares them. startPlay
     * lowers the flag before each fetch and waits on it, UtilHandler sets it to true, and stopPlay
     * resets it to false.
     */
    private static volatile Boolean isPlayUrl = false;
    /**
     * Last URL delivered by UtilHandler. startPlay declares a local variable with the same name,
     * so it reads this field as RYLivePlayer.playUrl.
     */
    public static String playUrl = "";
    /**
     * Built during field initialization, after the super constructor has run, so the cast needs
     * the component's context to be an Activity. The handler is used only through dispatchMessage,
     * which calls handleMessage on the calling thread, so the Looper it is bound to never delivers
     * the URL.
     */
    private UtilHandler handler = new UtilHandler((Activity)getContext());
    /**
     * Set only by init, from the required docPath option, and passed on to the data model.
     */
    private String docPath;
    /**
     * True only when init ran with isServerAuth true and the server check returned true, and false
     * after any other init. It stays null until init runs. It gates URL fetching, RTMP, HLS,
     * recording, seeking, volume evaluation and several other methods.
     */
    private Boolean isAuth;

    private View mLivePlayerLayout;
    /**
     * Replaced by a new TXCloudVideoView on every startPlay and removed from mContainer by
     * stopPlay, destroy and onActivityDestroy.
     */
    private TXCloudVideoView mLivePlayerView;
    /**
     * Null before init and again after destroy or onActivityDestroy. Nearly every JS method
     * dereferences it.
     */
    private TXLivePlayer mLivePlayer;
    private RelativeLayout mContainer;

    /**
     * Shared singleton from RYLivePlayerDataModel.getInstance(), fetched in init. It maps JS enum
     * values to SDK values and turns snapshots and record results into JS data.
     */
    private RYLivePlayerDataModel dataModel;

    public RYLivePlayer(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Inflates the live_player layout and keeps its container, which is the parent of every video
     * view startPlay creates. The inflated root becomes the component's host view. The inflation
     * uses getContext() rather than the context argument.
     */
    @Override
    protected View initComponentHostView(Context context) {
        mLivePlayerLayout = View.inflate(getContext(), R.layout.live_player, null);
        mContainer = mLivePlayerLayout.findViewById(R.id.container);
        return mLivePlayerLayout;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer.setPlayerView(null);
        }
        mContainer.removeView(mLivePlayerView);
        mLivePlayer = null;
    }


    @UniJSMethod (uiThread = false)
    public void init(JSONObject options, UniJSCallback callback) {

        // Only asks for permissions. Its boolean result is not used, and init continues whether or
        // not they are granted.
        checkPermission();

        Boolean isServerAuth = false;
        if (options.containsKey("isServerAuth")) {
            isServerAuth = options.getBooleanValue("isServerAuth");
            if (isServerAuth) {
                if (!options.containsKey("key")) {
                    callbackParam(callback, "启用isServerAuth设置时key参数为必填");
                    return;
                }
                String key = options.getString("key");
                String packageName = getContext().getPackageName();
                JSONObject params = new JSONObject();
                params.put("pullKey", key);
                params.put("packageName", packageName);
                params.put("module", "live");
                // The auth check runs synchronously on this thread, with the key, the app's
                // package name and module "live" sent to the auth path. Whatever it returns
                // becomes isAuth.
                isAuth = RYLiveUtils.getInstance().checkAuth("/app/live/auth", params);
            } else {
                isAuth = isServerAuth;
            }
        } else {
            isAuth = isServerAuth;
        }

        // Each init call creates a fresh player and config and assigns them to the fields.
        mLivePlayer = new TXLivePlayer(getContext());
        dataModel = RYLivePlayerDataModel.getInstance();
        // The config is handed to the player only in startPlay through setConfig, so the options
        // below take effect at the next startPlay.
        mLivePlayConfig = new TXLivePlayConfig();

        if (options.containsKey("enableMessage")) {
            Boolean enableMessage = options.getBooleanValue("enableMessage");
            mLivePlayConfig.setEnableMessage(enableMessage);
        }

        // Presets for the cache: mode 0 auto-adjusts between 1 and 5 seconds, mode 1 auto-adjusts
        // pinned at 1 second, and mode 2 turns auto-adjust off with both bounds at 5. Other values
        // leave the config unchanged. The separate keys below run after the preset and override
        // it, so mode 0 with maxAutoAdjustCacheTime 3 ends with a range of 1 to 3.
        if (options.containsKey("mode")) {
            int mode = options.getIntValue("mode");
            switch (mode) {
                case 0:
                    mLivePlayConfig.setAutoAdjustCacheTime(true);
                    mLivePlayConfig.setMinAutoAdjustCacheTime(1.0f);
                    mLivePlayConfig.setMaxAutoAdjustCacheTime(5.0f);
                    break;
                case 1:
                    mLivePlayConfig.setAutoAdjustCacheTime(true);
                    mLivePlayConfig.setMinAutoAdjustCacheTime(1.0f);
                    mLivePlayConfig.setMaxAutoAdjustCacheTime(1.0f);
                    break;
                case 2:
                    mLivePlayConfig.setAutoAdjustCacheTime(false);
                    mLivePlayConfig.setMinAutoAdjustCacheTime(5.0f);
                    mLivePlayConfig.setMaxAutoAdjustCacheTime(5.0f);
                    break;
            }
        }

        if (options.containsKey("cacheTime")) {
            // The integer is widened to the float the config setter takes, so a cacheTime of 2 is
            // applied as 2.0.
            int cacheTime = options.getIntValue("cacheTime");
            mLivePlayConfig.setCacheTime(cacheTime);
        }
        if (options.containsKey("bAutoAdjustCacheTime")) {
            Boolean bAutoAdjustCacheTime = options.getBooleanValue("bAutoAdjustCacheTime");
            mLivePlayConfig.setAutoAdjustCacheTime(bAutoAdjustCacheTime);
        }
        if (options.containsKey("maxAutoAdjustCacheTime")) {
            int maxAutoAdjustCacheTime = options.getIntValue("maxAutoAdjustCacheTime");
            // An integer option becomes the float bound, so a value of 3 becomes 3.0.
            mLivePlayConfig.setMaxAutoAdjustCacheTime(maxAutoAdjustCacheTime);
        }
        if (options.containsKey("minAutoAdjustCacheTime")) {
            int minAutoAdjustCacheTime = options.getIntValue("minAutoAdjustCacheTime");
            mLivePlayConfig.setMinAutoAdjustCacheTime(minAutoAdjustCacheTime);
        }
        if (options.containsKey("videoBlockThreshold")) {
            int videoBlockThreshold = options.getIntValue("videoBlockThreshold");
            mLivePlayConfig.setVideoBlockThreshold(videoBlockThreshold);
        }
        if (options.containsKey("connRetryCount")) {
            int connRetryCount = options.getIntValue("connRetryCount");
            mLivePlayConfig.setConnectRetryCount(connRetryCount);
        }
        if (options.containsKey("connRetryInterval")) {
            int connRetryInterval = options.getIntValue("connRetryInterval");
            mLivePlayConfig.setConnectRetryInterval(connRetryInterval);
        }
        if (options.containsKey("enableAEC")) {
            Boolean enableAEC = options.getBooleanValue("enableAEC");
            mLivePlayConfig.enableAEC(enableAEC);
        }
        // Sets enableMessage again from the same option, so the value from the earlier check is
        // applied a second time.
        if (options.containsKey("enableMessage")) {
            Boolean enableMessage = options.getBooleanValue("enableMessage");
            mLivePlayConfig.setEnableMessage(enableMessage);
        }
        if (options.containsKey("enableMetaData")) {
            Boolean enableMetaData = options.getBooleanValue("enableMetaData");
            mLivePlayConfig.setEnableMetaData(enableMetaData);
        }
        if (options.containsKey("flvSessionKey")) {
            String flvSessionKey = options.getString("flvSessionKey");
            mLivePlayConfig.setFlvSessionKey(flvSessionKey);
        }

        // Checked last, after the player and config exist. A missing docPath answers code 110 with
        // a message naming the value to pass.
        if (!options.containsKey("docPath")) {
                callbackParam(callback, "docPath参数为必填参数, 值必须为plus.io.convertLocalFileSystemURL('_doc')");
                return;
        }
        docPath = options.getString("docPath");
        dataModel.setPath(docPath);

        callbackSucc(callback);

    }

    /**
     * TXLivePlayer 相关
     */
    UniJSCallback mLivePlayerListenCallback;
    /**
     * SDK-side wrapper that forwards play events to mLivePlayerListenCallback. It is replaced on
     * every setLivePlayerListener call.
     */
    private ITXLivePlayListener mLivePlayerListener;
    private TXLivePlayConfig mLivePlayConfig;
    @UniJSMethod (uiThread = false)
    public void setLivePlayerListener(JSONObject options, UniJSCallback livePlayerListenCallback) {
        mLivePlayerListenCallback = livePlayerListenCallback;
        mLivePlayerListener = new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                String msg = "";
                JSONObject paramObj = new JSONObject();
                // Copies every Bundle entry into a JSON object unchanged, so all SDK event
                // parameters reach JS under their original keys.
                Set<String> keysSet = param.keySet();
                for (String key : keysSet) {
                    paramObj.put(key, param.get(key));
                }
                JSONObject data = new JSONObject();
                switch (event) {
                    case TXLiveConstants.PLAY_EVT_CONNECT_SUCC:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onConnectSuccessEvt");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_RTMP_STREAM_BEGIN:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onRtmpStreamBeginEvt");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onRcvFirstIFrameEvt");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onPlayBeginEvt");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onPlayEndEvt");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onPlayLoadingEvt");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_STREAM_SWITCH_SUCC:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onStreamSwitchSuccEvt");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_START_VIDEO_DECODER:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onStartVideoDecoderEvt");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        // EVT_PARAM1 and EVT_PARAM2 carry the new width and height. They are also
                        // sent as top-level fields next to the full param copy, for example width
                        // 1280 and height 720.
                        int width = param.getInt("EVT_PARAM1");
                        int height = param.getInt("EVT_PARAM2");
                        data.put("eventType", "onChangeResolutionEvt");
                        data.put("width", width);
                        data.put("height", height);
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_GET_MESSAGE:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onGetMessageEvt");
                        // The custom message payload is decoded as UTF-8, which every Java runtime
                        // supports, so the catch branch does not run for this charset. A missing
                        // or empty payload leaves msg as "".
                        byte[] buffer = param.getByteArray("EVT_GET_MSG");
                        if (buffer != null && buffer.length > 0) {
                            try {
                                msg = new String(buffer, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        data.put("msg", msg);
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onNetDisconnectErr");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                    case TXLiveConstants.PLAY_WARNING_RECONNECT:
                    {
                        if (mLivePlayerListenCallback == null) {
                            return;
                        }
                        data.put("eventType", "onReconnectWarn");
                        data.put("param", paramObj);
                        mLivePlayerListenCallback.invokeAndKeepAlive(data);
                        break;
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle param) {
            }
        };
        mLivePlayer.setPlayListener(mLivePlayerListener);

        // Sent through the same keep-alive callback, so JS sees the acknowledgement before any
        // eventType messages.
        JSONObject code = new JSONObject();
        code.put("status", true);
        mLivePlayerListenCallback.invokeAndKeepAlive(code);

    }

    @UniJSMethod (uiThread = false)
    public void removeLivePlayerListener(JSONObject options, UniJSCallback callback) {
        if (mLivePlayerListenCallback != null) {
            mLivePlayerListenCallback = null;
        }
        mLivePlayer.setPlayListener(null);
        mLivePlayerListener = null;
        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = true)
    public void destroy(JSONObject options, UniJSCallback callback){
        // Playback stops and the view is removed before the reference is dropped. Any later
        // method that uses mLivePlayer then finds it null.
        if (mLivePlayer != null) {
            ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mLivePlayer.stopPlay(true);
            mLivePlayer.setPlayerView(null);
            mContainer.removeView(mLivePlayerView);
        }
        mLivePlayer = null;
        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = true)
    public void startPlay(JSONObject options, final UniJSCallback callback) {

        if (!options.containsKey("rect")) {
            callbackFail(callback, "rect参数为必填");
            return;
        }
        // The rect values are in dp and are scaled by dipToPix before use, and x and y become
        // the top and left margins. Each call replaces the previous TXCloudVideoView in mContainer
        // with a new one, and stopPlay removes it.
        JSONObject rect = options.getJSONObject("rect");
        // Each value is converted from dp to pixels, so at 320 dpi an x of 10 becomes a left
        // margin of 20 px.
        int x = dipToPix(rect.getIntValue("x"));
        int y = dipToPix(rect.getIntValue("y"));
        int w = dipToPix(rect.getIntValue("w"));
        int h = dipToPix(rect.getIntValue("h"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.setMargins(x, y, 0, 0);
        // On the first call mLivePlayerView is still null, so nothing is removed.
        mContainer.removeView(mLivePlayerView);
        mLivePlayerView = new TXCloudVideoView(getContext());
        mContainer.addView(mLivePlayerView, layoutParams);
        mLivePlayer.setPlayerView(mLivePlayerView);
        // The config built in init is applied on every start, so init options count only from the
        // next startPlay.
        mLivePlayer.setConfig(mLivePlayConfig);
        ((Activity)getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String streamName = null;
        if (options.containsKey("streamName")) {
            streamName = options.getString("streamName");
        }
        // -1 marks an absent time, so a caller who passes time -1 gets the same request as one who
        // omits it.
        int time = -1;
        if (options.containsKey("time")) {
            time = options.getIntValue("time");
        }

        // Default play type and URL. The local playUrl shadows the static field of the same name.
        int playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        String playUrl = "";
        // -1 doubles as the SDK's empty-URL code, so when no source key is given the caller sees
        // the empty-URL message.
        int playCode = -1;

        if (options.containsKey("flvUrl")) {
           playUrl = options.getString("flvUrl");
           // A non-empty flvUrl plays directly, without the isAuth check that the fetch branch and
           // the RTMP and HLS keys require.
           if (playUrl.length() > 0) {
               playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
               playCode = mLivePlayer.startPlay(playUrl, playType);
           } else if (playUrl.length() == 0) {
               if (!isAuth) {
                   callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
                   return;
               }
               // Only the parameters that were supplied go into the request, so a call with
               // neither one sends an empty object.
               final JSONObject param = new JSONObject();
               if (streamName != null) {
                   param.put("streamName", streamName);
               }
               if (time != -1) {
                   param.put("time", time);
               }
               // Lowered before the worker starts, so a flag left raised by an earlier fetch
               // cannot end this wait at once.
               isPlayUrl = false;
               // The worker thread fetches the FLV URL from the server and hands it back as the
               // message object. dispatchMessage runs handleMessage directly on this worker
               // thread, because the UI thread is the one waiting.
               new Thread(new Runnable() {
                   @Override
                   public void run() {
                       String data = RYLiveUtils.getInstance().getPlayUrlWithParam("/app/live/getflvurl", param);
                       Message message = new Message();
                       message.obj = data;
                       handler.dispatchMessage(message);
                   }
               }).start();
               while(!isPlayUrl);
               // The URL fetched on the worker thread reaches this method only through the static
               // playUrl field, which UtilHandler.handleMessage sets before it raises isPlayUrl.
               // The flag is lowered before each fetch, so the loop above waits for this fetch.
               playUrl = RYLivePlayer.playUrl;
               playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
               // The fetched URL is always started as FLV, whatever its form.
               playCode = mLivePlayer.startPlay(playUrl, playType);
           }
        }

        if (options.containsKey("rtmpUrl")) {
            // RTMP needs isAuth even for an explicit URL, and the failure answers code 110 after
            // the view was already added.
            if (!isAuth) {
                callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
                return;
            }
            String rtmpUrl = options.getString("rtmpUrl");
            if (rtmpUrl.length() > 0) {
                if (rtmpUrl.contains("bizid")) {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC;
                    playCode = mLivePlayer.startPlay(rtmpUrl, playType);
                } else {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                    playCode = mLivePlayer.startPlay(rtmpUrl, playType);
                }
            } else if (rtmpUrl.length() == 0) {
                final JSONObject param = new JSONObject();
                if (streamName != null) {
                    param.put("streamName", streamName);
                }
                if (time != -1) {
                    param.put("time", time);
                }
                // Same fetch-and-wait pattern as the FLV branch, but against the RTMP path. The
                // fetched URL then goes through the same bizid test.
                isPlayUrl = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String data = RYLiveUtils.getInstance().getPlayUrlWithParam("/app/live/getrtmpurl", param);
                        Message message = new Message();
                        message.obj = data;
                        handler.dispatchMessage(message);
                    }
                }).start();
                while(!isPlayUrl);
                playUrl = RYLivePlayer.playUrl;
                if (playUrl.contains("bizid")) {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC;
                    playCode = mLivePlayer.startPlay(playUrl, playType);
                } else {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                    playCode = mLivePlayer.startPlay(playUrl, playType);
                }
            }
        }

        if (options.containsKey("hlsUrl")) {
            // HLS also needs isAuth, and both explicit and fetched URLs are started with the HLS
            // VOD play type.
            if (!isAuth) {
                callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
                return;
            }
            String hlsUrl = options.getString("hlsUrl");
            if (hlsUrl.length() > 0) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                playCode = mLivePlayer.startPlay(hlsUrl, playType);
            } else if (hlsUrl.length() == 0) {
                final JSONObject param = new JSONObject();
                if (streamName != null) {
                    param.put("streamName", streamName);
                }
                if (time != -1) {
                    param.put("time", time);
                }
                isPlayUrl = false;
                // The worker asks the HLS path and delivers the result through the same handler
                // and flags.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String data = RYLiveUtils.getInstance().getPlayUrlWithParam("/app/live/gethlsurl", param);
                        Message message = new Message();
                        message.obj = data;
                        handler.dispatchMessage(message);
                    }
                }).start();
                while(!isPlayUrl);
                playUrl = RYLivePlayer.playUrl;
                playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                playCode = mLivePlayer.startPlay(playUrl, playType);
            }
        }

        // 0 answers {status:true}. For failure, the SDK code itself becomes the reply code: -1, -2
        // and -3 get messages for an empty URL, an invalid URL and an invalid play type, and any
        // other code gets an empty message. For example, an flvUrl the SDK rejects with -2 answers
        // {code:-2, msg:…}.
        if (playCode == 0) {
            callbackSucc(callback);
        } else {
            String msg = "";
            if (playCode == -1)
                msg = "失败，playUrl 为空";
            else if (playCode == -2)
                msg = "失败, playUrl非法";
            else if (playCode == -3)
                msg = "失败, 播放类型非法";
            else {
                msg = "";
            }
            callbackFail(callback, playCode, msg);
        }

    }

    @UniJSMethod (uiThread = true)
    public void updatePlayerView(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (options.containsKey("rect")) {
            JSONObject rect = options.getJSONObject("rect");
            int x = dipToPix(rect.getIntValue("x"));
            int y = dipToPix(rect.getIntValue("y"));
            int w = dipToPix(rect.getIntValue("w"));
            int h = dipToPix(rect.getIntValue("h"));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            layoutParams.setMargins(x, y, 0, 0);
            mLivePlayerView.setLayoutParams(layoutParams);
        }

        Boolean isFront = false;
        if (options.containsKey("isFront")) {
            isFront = options.getBooleanValue("isFront");
        }
        if (isFront) {
            // Raising the child does not redraw by itself, so the container is asked to lay out
            // and redraw.
            mLivePlayerView.bringToFront();

            //重绘mContainer
            mContainer.requestLayout();
            mContainer.invalidate();
        }

        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = true)
    public void stopPlay(JSONObject options, UniJSCallback callback) {

        isPlayUrl = false;
        ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int stopCode = mLivePlayer.stopPlay(true);
        if (stopCode == 0) {
            mLivePlayer.setPlayerView(null);
            mContainer.removeView(mLivePlayerView);
            callbackSucc(callback);
        } else {
            callbackFail(callback, stopCode, "停止失败");
        }

    }

    @UniJSMethod (uiThread = false)
    public void isPlaying(JSONObject options, UniJSCallback callback) {

        boolean isPlaying = mLivePlayer.isPlaying();
        JSONObject returns = new JSONObject();
        returns.put("status", true);
        returns.put("isPlaying", isPlaying);
        callback.invoke(returns);

    }

    @UniJSMethod (uiThread = false)
    public void pause(JSONObject options, UniJSCallback callback) {

        mLivePlayer.pause();
        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = false)
    public void resume(JSONObject options, UniJSCallback callback) {

        mLivePlayer.resume();
        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = false)
    public void setRenderRotation(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("rotation")) {
            callbackParam(callback, "rotation参数为必填");
            return;
        }
        int rotation = options.getIntValue("rotation");

        int hyRotation = dataModel.hyRenderRotation(rotation);
        mLivePlayer.setRenderRotation(hyRotation);
        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = false)
    public void setRenderMode(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("mode")) {
            callbackParam(callback, "mode参数为必填");
            return;
        }
        int mode = options.getIntValue("mode");

        int hyMode = dataModel.hyRenderMode(mode);
        mLivePlayer.setRenderMode(hyMode);
        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = false)
    public void snapshot(JSONObject options, UniJSCallback callback) {

        mLivePlayer.snapshot(new TXLivePlayer.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bitmap) {

                String name = "tencentLivePlayer/snapshot" + UUID.randomUUID().toString() + ".png";
                String path = dataModel.jsImage(bitmap, name);
                JSONObject data = new JSONObject();
                data.put("status", true);
                data.put("path", path);
                callback.invoke(data);
            }
        });

    }

    @UniJSMethod (uiThread = false)
    public void setEnableHWAcceleration(JSONObject options, UniJSCallback callback) {

        Boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }
        mLivePlayer.enableHardwareDecode(enable);
        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = false)
    public void switchStream(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("url")) {
            callbackParam(callback, "url参数为必填");
            return;
        }
        String url = options.getString("url");
        int switchStreamCode = mLivePlayer.switchStream(url);
        if (switchStreamCode == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, switchStreamCode, "清晰度切换失败");
        }

    }

    @UniJSMethod (uiThread = false)
    public void setMute(JSONObject options, UniJSCallback callback) {

        Boolean mute = false;
        if (options.containsKey("isMute")) {
            mute = options.getBooleanValue("isMute");
        }
        mLivePlayer.setMute(mute);
        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = false)
    public void setVolume(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("volume")) {
            callbackParam(callback, "volume参数为必填");
            return;
        }
        int volume = options.getIntValue("volume");
        mLivePlayer.setVolume(volume);
        callbackSucc(callback);

    }

    /**
     * 音量监测
     */
    UniJSCallback mVolumeEvaluationListenCallback;
    private TXLivePlayer.ITXAudioVolumeEvaluationListener mVolumeEvaluationListener;
    @UniJSMethod (uiThread = false)
    public void setVolumeEvaluationListener(JSONObject options, UniJSCallback volumeEvaluationListenCallback) {
        if (!isAuth) {
            callbackParam(volumeEvaluationListenCallback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        mVolumeEvaluationListenCallback = volumeEvaluationListenCallback;
        mVolumeEvaluationListener = new TXLivePlayer.ITXAudioVolumeEvaluationListener() {
            @Override
            public void onAudioVolumeEvaluationNotify(int volume) {
                if (mVolumeEvaluationListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType", "onAudioVolumeEvaluationNotify");
                data.put("volume", volume);
                mVolumeEvaluationListenCallback.invokeAndKeepAlive(data);
            }
        };
        mLivePlayer.setAudioVolumeEvaluationListener(mVolumeEvaluationListener);

        JSONObject code = new JSONObject();
        code.put("status", true);
        mVolumeEvaluationListenCallback.invokeAndKeepAlive(code);
    }

    @UniJSMethod (uiThread = false)
    public void removeVolumeEvaluationListener(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (mVolumeEvaluationListenCallback != null) {
            mVolumeEvaluationListenCallback = null;
        }
        mLivePlayer.setAudioVolumeEvaluationListener(null);
        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = false)
    public void enableVolumeEvaluation(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("interval")) {
            callbackParam(callback, "interval参数为必填");
            return;
        }
        int interval = options.getIntValue("interval");
        mLivePlayer.enableAudioVolumeEvaluation(interval);
        callbackSucc(callback);
    }

    @UniJSMethod (uiThread = true)
    public void setAudioRoute(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("mode")) {
            callbackParam(callback, "mode参数为必填");
            return;
        }
        int mode = options.getIntValue("mode");
        int hyMode = dataModel.hyAudioRoute(mode);
        mLivePlayer.setAudioRoute(hyMode);
        callbackSucc(callback);

    }

    /**
     * 直播时移
     */
    @UniJSMethod (uiThread = false)
    public void prepareLiveSeek(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("appId")) {
            callbackParam(callback, "appId参数为必填");
            return;
        }
        String appId = options.getString("appId");

        TXLiveBase.setAppID(appId);

        if (!options.containsKey("domain") || !options.containsKey("bizid")) {
            callbackParam(callback, "domain和bizid参数为必填");
            return;
        }
        String domain = options.getString("domain");
        int bizid = options.getIntValue("bizid");
        int prepareLiveSeekCode = mLivePlayer.prepareLiveSeek(domain, bizid);
        if (prepareLiveSeekCode == 0) {
            callbackSucc(callback);
        } else {
            String msg = "";
            if (prepareLiveSeekCode == -2)
                msg = "appId未配置";
            else if (prepareLiveSeekCode == -1)
                msg = "无直播地址";
            else {
                msg = "";
            }
            callbackFail(callback, prepareLiveSeekCode, msg);
        }

    }

    @UniJSMethod (uiThread = false)
    public void liveSeek(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("second")) {
            callbackParam(callback, "second参数为必填");
            return;
        }
        int second = options.getIntValue("second");
        mLivePlayer.seek(second);
        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = false)
    public void resumeLive(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        int resumeLiveCode = mLivePlayer.resumeLive();
        if (resumeLiveCode == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, resumeLiveCode, "恢复直播失败");
        }

    }

    /**
     * 视频文件录制
     */
    private TXRecordCommon.ITXVideoRecordListener mRecordListener;
    UniJSCallback mRecordListenCallback;
    @UniJSMethod (uiThread = false)
    public void setRecordListener(JSONObject options, UniJSCallback recordListenCallback) {
        if (!isAuth) {
            callbackParam(recordListenCallback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        mRecordListenCallback = recordListenCallback;
        mRecordListener = new TXRecordCommon.ITXVideoRecordListener() {
            @Override
            public void onRecordEvent(int evt, Bundle param) {
                if (mRecordListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType", "onRecordEvent");
                data.put("evt", evt);
                mRecordListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onRecordProgress(long milliSecond) {
                if (mRecordListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType", "onRecordProgress");
                data.put("progress", milliSecond);
                mRecordListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
                if (mRecordListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                JSONObject res = dataModel.jsRecordResult(result);
                data.put("eventType", "onComplete");
                data.put("result", res);
                mRecordListenCallback.invokeAndKeepAlive(data);
            }
        };
        mLivePlayer.setVideoRecordListener(mRecordListener);

        JSONObject code = new JSONObject();
        code.put("status", true);
        recordListenCallback.invokeAndKeepAlive(code);
    }

    @UniJSMethod (uiThread = false)
    public void removeRecordListener(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (mRecordListenCallback != null) {
            mRecordListenCallback = null;
        }
        mLivePlayer.setVideoRecordListener(null);
        callbackSucc(callback);

    }

    @UniJSMethod (uiThread = false)
    public void startRecord(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("type")) {
            callbackParam(callback, "type参数为必填");
            return;
        }

        int type = options.getIntValue("type");
        int hyType = dataModel.hyRecordType(type);
        int startRecordCode = mLivePlayer.startRecord(hyType);
        if (startRecordCode == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, startRecordCode, "开始录制失败");
        }

    }

    @UniJSMethod (uiThread = false)
    public void stopRecord(JSONObject options, UniJSCallback callback) {
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        int stopRecordCode = mLivePlayer.stopRecord();
        if (stopRecordCode == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, stopRecordCode, "停止录制失败");
        }

    }

    /**
     * On API 23 and above it collects storage-write and phone-state permissions that are not yet
     * granted and requests them together with request code 100. It returns true only when nothing
     * had to be requested or the API is older. The grant arrives later through the Activity, so
     * the caller does not wait for it.
     */
    private boolean checkPermission() {
        //校验读写权限
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            if (permissions.size() == 0) {
                return true;
            } else {
                ActivityCompat.requestPermissions((Activity) getContext(), permissions.toArray(new String[permissions.size()]), 100);
                return false;
            }
        }
        return true;
    }

    /**
     * Multiplies by densityDpi/160 and truncates the result. At 480 dpi, 100 becomes 300, and 0
     * maps to 0.
     */
    public int dipToPix(int dipValue) {
        // Display metrics are read on every call, so the scaling follows the current default
        // display.
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        return (int) (dipValue * ((float)metric.densityDpi/DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * 传递参数错误回调
     */
    private void callbackParam(UniJSCallback callback, int errCode, String message) {
        JSONObject data = new JSONObject();
        data.put("code", errCode);
        data.put("msg", message);
        callback.invoke(data);
    }
    private void callbackParam(UniJSCallback callback, String message) {
        // 110 is the code for parameter and auth errors, so callers can tell them from SDK codes
        // and from 911.
        callbackParam(callback, 110, message);
    }
    /**
     * 成功回调
     */
    private void callbackSucc(UniJSCallback callback, Boolean status) {
        JSONObject data = new JSONObject();
        data.put("status", status);
        callback.invoke(data);
    }
    private void callbackSucc(UniJSCallback callback) {
        // Default success, {status:true}.
        callbackSucc(callback, true);
    }

    /**
     * 失败回调
     */
    private void callbackFail(UniJSCallback callback, int errCode, String message) {
        JSONObject data = new JSONObject();
        data.put("code", errCode);
        data.put("msg", message);
        callback.invoke(data);
    }
    private void callbackFail(UniJSCallback callback, String message) {
        // 911 is used only for a missing rect in startPlay, for example {code:911, msg:…}.
        callbackFail(callback, 911, message);
    }

    /**
     * Receives the play URL that a worker thread in startPlay fetches. The worker dispatches the
     * message itself, because the UI thread is busy waiting for the flag. The message object must
     * be a String, because the cast below assumes one.
     */
    static class UtilHandler extends Handler {
        /**
         * Holds the activity without keeping it alive. handleMessage does not read it.
         */
        WeakReference weakReference;

        public UtilHandler(Activity activity) {
            weakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            playUrl = (String)msg.obj;
            isPlayUrl = true;
        }

    }

}
