/*
 * Bridges a native video-on-demand player (TXVodPlayer) into uni-app as a component whose JS
 * methods each reply through a UniJSCallback. init must run first: it creates mVodPlayer, builds
 * mVodPlayerConfig from the JSON options, sets isAuth and fetches the shared dataModel, and the
 * other methods use these fields. startPlay and startPlayWithParams then put a fresh
 * TXCloudVideoView into the inflated container at a dp rectangle converted to pixels, attach the
 * config and start playback. setVodPlayerListener turns player events into {eventType, param}
 * messages on one kept-alive callback. Replies share one shape: {status} on success, or {code,
 * msg} on failure, with 110 for parameter errors and 911 as the default failure code.
 */
package com.garviren.tencentlive;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class RYVodPlayer extends UniComponent {

    private View mVodPlayerLayout; //视频播放器，布局
    /**
     * The RelativeLayout found in the inflated layout; each player view is added to it with top
     * and left margins, so the rect x and y are offsets inside this container.
     */
    private RelativeLayout mContainer; //视频播放器，容器
    /**
     * Replaced by a new view on every start call and set to null by stopPlay and
     * onActivityDestroy, so it only refers to a live view between a start and the next stop.
     */
    private TXCloudVideoView mVodPlayerView; //视频播放器，视图
    private TXVodPlayer mVodPlayer; //视频播放器，实例
    private TXVodPlayConfig mVodPlayerConfig; //视频播放器，配置
    private ITXVodPlayListener mVodPlayerListener; //视频播放器，事件监听器
    /**
     * The one callback that receives every forwarded player event; the listener checks it for null
     * before each send, and removeVodPlayerListener clears it.
     */
    private UniJSCallback mVodPlayerListenCallback; //视频播放器，事件监听回调引用
    /**
     * Taken from RYVodPlayerDataModel.getInstance() in init; it converts playerType, rotation and
     * render mode values, turns bitrate lists into JSON and turns snapshot bitmaps into paths.
     */
    private RYVodPlayerDataModel dataModel = null; //视频播放器，数据模型
    private String docPath; //用户私有目录路径，比如：APP私有目录路径
    /**
     * Set only by init: true only when server auth was requested and checkAuth accepted it.
     * startPlayWithParams and updatePlayerView refuse to run while it is false.
     */
    private Boolean isAuth; //app鉴权标识

    public RYVodPlayer(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @NonNull
    @Override
    protected View initComponentHostView(@NonNull Context context) {
        // The layout is inflated without a parent, so the returned view becomes the component's
        // host view, and mContainer keeps a reference into it for later addView and removeView
        // calls.
        mVodPlayerLayout = View.inflate(context, R.layout.vod_player, null);
        mContainer = mVodPlayerLayout.findViewById(R.id.container);
        return mVodPlayerLayout;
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
        // Teardown runs in a fixed order: the keep-screen-on flag is cleared, playback is stopped
        // with the last frame cleared, then the view is detached. A player that destroy already
        // released is not stopped again.
        super.onActivityDestroy();

        //保持屏幕常亮，主动移除flag
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //释放视频播放器
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        mContainer.removeView(mVodPlayerView);
        mVodPlayerView = null;
        mVodPlayer = null;
    }

    /**
     * 方法 - 初始化
     *
     * 参数 - JSONObject params:
     * - docPath {string} [true] 用户私有目录路径，必须为plus.io.convertLocalFileSystemURL('_doc')的系统路径
     * - isServerAuth {boolean} [false] 是否启用服务端鉴权模式，默认关闭
     * - appId {number} [false] 应用ID
     * - playerType {number} [false] 播放器类型
     * - connectRetryCount {number} [false] 重试次数
     * - connectRetryInterval {number} [false] 重试的连接时间间距
     * - timeout {number} [false] 视频层连接超时
     * - cacheFolderPath {string} [false] 视频下载，缓存文件保存路径
     * - maxCacheItems {number} [false] 最大缓存个数
     * - headers {JSONObject} [false] 视频播放过程中的http请求头设置
     * - enableAccurateSeek {boolean} [false] 是否精准 seek
     * - autoRotate {boolean} [false] 是否自动旋转
     * - smoothSwitchBitrate {boolean} [false] 是否启动悄悄切换码流特性
     * - progressInterval {number} [false] 通知播放进度的时间间隔
     * - maxBufferSize {number} [false] 最大缓存大小设置
     * - cacheMp4ExtName {string} [false] mp4 是否缓存以及指定文件后缀名
     */
    @UniJSMethod(uiThread = false)
    public void init(JSONObject params, UniJSCallback callback) {
        //权限检查
        checkPermission();
        //是否启动服务端鉴权模式
        Boolean isServerAuth = false;
        // Without the key, server-side auth stays off and the appId check below is skipped.
        if (params.containsKey("isServerAuth")) isServerAuth = params.getBooleanValue("isServerAuth");
        if (isServerAuth) {
            // Returns before any player is created, so a failed auth setup leaves mVodPlayer as it
            // was and reports code 110.
            if (!params.containsKey("appId")) {
                callbackParam(callback, "启用isServerAuth设置时appId参数为必填");
                return;
            }
            String appId = params.getString("appId");
            String packageName = getContext().getPackageName();
            // The auth request body holds the caller's appId, this app's package name and the
            // fixed module name "live"; whatever checkAuth returns becomes isAuth.
            JSONObject data = new JSONObject();
            data.put("appId", appId);
            data.put("packageName", packageName);
            data.put("module", "live");
            isAuth = RYLiveUtils.getInstance().checkAuth("/app/live/auth", data);
        } else {
            // Clearing the flag here also means a later init without server auth revokes access
            // that an earlier init granted.
            isAuth = false;
        }
        dataModel = RYVodPlayerDataModel.getInstance();
        //创建视频播放器
        mVodPlayer = new TXVodPlayer(getContext());
        //创建视频播放配置
        mVodPlayerConfig = new TXVodPlayConfig();
        // Each option below is copied only when its key is present; an absent key leaves the
        // TXVodPlayConfig default in place.
        if (params.containsKey("connectRetryCount")) {
            int value = params.getIntValue("connectRetryCount");
            mVodPlayerConfig.setConnectRetryCount(value);
        }
        if (params.containsKey("connectRetryInterval")) {
            int value = params.getIntValue("connectRetryInterval");
            mVodPlayerConfig.setConnectRetryInterval(value);
        }
        if (params.containsKey("timeout")) {
            int value = params.getIntValue("timeout");
            mVodPlayerConfig.setTimeout(value);
        }
        if (params.containsKey("cacheFolderPath")) {
            String path = params.getString("cacheFolderPath");
            // An empty cacheFolderPath string is ignored, so "" leaves the default cache folder
            // unchanged.
            if (path.length() > 0) {
                mVodPlayerConfig.setCacheFolderPath(path);
            }
        }
        if (params.containsKey("maxCacheItems")) {
            int items = params.getIntValue("maxCacheItems");
            mVodPlayerConfig.setMaxCacheItems(items);
        }
        if (params.containsKey("playerType")) {
            int playerType = params.getIntValue("playerType");
            // The JS-side playerType number is passed through dataModel.hyPlayerType first, and
            // only its result reaches the config.
            int value = dataModel.hyPlayerType(playerType);
            mVodPlayerConfig.setPlayerType(value);
        }
        if (params.containsKey("headers")) {
            // The headers object is flattened into a String-to-String map: each value is read with
            // getString, so a number header such as 5 is sent as the string "5".
            JSONObject headers = params.getJSONObject("headers");
            Set<String> keys = headers.keySet();
            HashMap<String, String> result = new HashMap<>();
            for (String key : keys) {
                String value = headers.getString(key);
                result.put(key, value);
            }
            mVodPlayerConfig.setHeaders(result);
        }
        if (params.containsKey("enableAccurateSeek")) {
            boolean enable = params.getBooleanValue("enableAccurateSeek");
            mVodPlayerConfig.setEnableAccurateSeek(enable);
        }
        if (params.containsKey("autoRotate")) {
            boolean enable = params.getBooleanValue("autoRotate");
            mVodPlayerConfig.setAutoRotate(enable);
        }
        if (params.containsKey("smoothSwitchBitrate")) {
            boolean enable = params.getBooleanValue("smoothSwitchBitrate");
            mVodPlayerConfig.setSmoothSwitchBitrate(enable);
        }
        if (params.containsKey("progressInterval")) {
            int interval = params.getIntValue("progressInterval");
            mVodPlayerConfig.setProgressInterval(interval);
        }
        if (params.containsKey("maxBufferSize")) {
            int size = params.getIntValue("maxBufferSize");
            mVodPlayerConfig.setMaxBufferSize(size);
        }
        if (params.containsKey("cacheMp4ExtName")) {
            String name = params.getString("cacheMp4ExtName");
            mVodPlayerConfig.setCacheMp4ExtName(name);
        }
        // docPath is checked only after the player and config are built, so a call without it
        // still replaces mVodPlayer but replies code 110 and leaves dataModel's path unset.
        if (!params.containsKey("docPath")) {
            callbackParam(callback, "docPath为必填项, 必须为plus.io.convertLocalFileSystemURL('_doc')的系统路径");
            return;
        }
        docPath = params.getString("docPath");
        // The path goes to the shared data model before the success reply, so it is in place by
        // the time the JS side sees status true.
        dataModel.setPath(docPath);
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置事件监听
     *
     * 属性 - 回调
     * - onErrHlsKey hls播放 key 请求失败, 可能的原因 token不正确,签名不正确,key不存在,url 中的 appid 不正确
     * - onErrNetDisconnect 播放失败并重试固定次数后, 启动重启功能出现失败事件回调
     * - onChangeResolution 视频分辨率改变
     * - onChangeRotation 视频方向改变
     * - onWarningHwAccelerationFail 启动硬件解码失败,soft codec start
     * - onVodPlayPrepared 播放预处理完成
     * - onVodLoadingEnd 视频加载完毕
     * - onRcvFirstIFrame 加载第一个关键帧
     * - onPlayBegin 开始播放
     * - onPlayProgress 视频播放进度
     * - onPlayEnd 点播播放结束
     * - onPlayLoading 视频播放loading;
     * - onWarningVideoDecodeFail 视频帧的内容为空
     * - onWarningAudioDecodeFail 声音帧的内容为空
     * - onWarningReconnect 视频重连警告
     */
    @UniJSMethod(uiThread = false)
    public void setVodPlayerListener(JSONObject params, UniJSCallback callback) {
        // Calling this again replaces the stored callback, and events then go only to the newest
        // one.
        mVodPlayerListenCallback = callback;
        // A new listener object is built each time and replaces the old one on the player at the
        // end of this method.
        mVodPlayerListener = new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txvodPlayer, int event, Bundle bundle) {
                JSONObject jsParam = new JSONObject();
                // Every key in the event bundle is copied unchanged into jsParam, so each
                // forwarded event carries the raw player data under "param".
                for (String key : bundle.keySet()) {
                    jsParam.put(key, bundle.get(key));
                }
                // Only the event codes listed below are forwarded; any other code is dropped
                // without a reply.
                switch (event) {
                    case TXLiveConstants.PLAY_ERR_NET_DISCONNECT: //播放失败并重试固定次数后, 启动重启功能出现失败事件回调
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onErrNetDisconnect");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    // Some cases match literal codes rather than TXLiveConstants names; the
                    // Chinese comments beside them give what each code signals.
                    case -2305: //hls播放 key 请求失败, 可能的原因 token不正确,签名不正确,key不存在,url 中的 appid 不正确
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onErrHlsKey");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION: //视频分辨率改变
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onChangeResolution");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case 2011: //视频方向改变
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onChangeRotation");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case 2106: //启动硬件解码失败,soft codec start
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onWarningHwAccelerationFail");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED: //播放预处理完成
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onVodPlayPrepared");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case 2014: //视频加载完毕
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onVodLoadingEnd");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME: //加载第一个关键帧
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onRcvFirstIFrame");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN: //开始播放
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onPlayBegin");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    // The progress event also puts three millisecond fields at the top level. For
                    // example, a bundle with EVT_PLAY_PROGRESS_MS 15000 and EVT_PLAY_DURATION_MS
                    // 60000 reaches JS as progress 15000 and duration 60000 next to the full param
                    // copy.
                    case 2005: //视频播放进度
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            // Bundle.getInt returns 0 for a missing key, so an absent field is
                            // reported as 0 rather than left out.
                            int playable = bundle.getInt("EVT_PLAYABLE_DURATION_MS"); //可播放时长，单位为毫秒
                            int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS"); //当前播放进度，单位为毫秒
                            int duration = bundle.getInt("EVT_PLAY_DURATION_MS"); //总播放时长，单位为毫秒
                            data.put("eventType", "onPlayProgress");
                            data.put("playable", playable);
                            data.put("progress", progress);
                            data.put("duration", duration);
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_END: //点播播放结束
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onPlayEnd");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING: //视频播放loading
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onPlayLoading");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case 2101: //视频帧的内容为空
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onWarningVideoDecodeFail");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case 2102: //声音帧的内容为空
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onWarningAudioDecodeFail");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                    case TXLiveConstants.PLAY_WARNING_RECONNECT: //视频重连警告
                        if (mVodPlayerListenCallback != null) {
                            JSONObject data = new JSONObject();
                            data.put("eventType", "onWarningReconnect");
                            data.put("param", jsParam);
                            mVodPlayerListenCallback.invokeAndKeepAlive(data);
                        }
                        break;
                }
            }

            // Network status updates are received but never forwarded to JS.
            @Override
            public void onNetStatus(TXVodPlayer txvodPlayer, Bundle bundle) {
            }
        };
        // This uses the player created in init, so the listener can only be set after init.
        mVodPlayer.setVodListener(mVodPlayerListener);
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        // The first message on the kept-alive callback is {status: true}, which confirms
        // registration. Later event messages come through the same callback and can be told apart
        // by having eventType.
        mVodPlayerListenCallback.invokeAndKeepAlive(jsReceiver);
    }

    /**
     * 方法 - 移除事件监听
     */
    @UniJSMethod(uiThread = false)
    public void removeVodPlayerListener(JSONObject params, UniJSCallback callback) {
        if (mVodPlayerListenCallback != null) {
            // Once the reference is null, any event still delivered is dropped by the null checks
            // in the listener.
            mVodPlayerListenCallback = null;
        }
        // The listener is also detached from the player, so events stop at the source as well as
        // at the callback.
        mVodPlayer.setVodListener(null);
        callbackSucc(callback);
    }

    /**
     * 方法 - 销毁
     */
    @UniJSMethod(uiThread = true)
    public void destroy(JSONObject params, UniJSCallback callback) {
        // Playback stops and the player view leaves the container before the reference is dropped.
        if (mVodPlayer != null) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The screen-on flag is cleared before playback stops, and the view is removed only
            // when a player existed.
            mVodPlayer.stopPlay(true);
            mContainer.removeView(mVodPlayerView);
        }
        // After this, every method that calls mVodPlayer needs a new init before it can run.
        mVodPlayer = null;
        callbackSucc(callback);
    }

    /**
     * 方法 - 开始播放
     *
     * 参数 - JSONObject params:
     * - rect {JSONObject} [true] 视频播放器的坐标尺寸
     * - url {string} [true] 播放地址
     */
    @UniJSMethod(uiThread = true)
    public void startPlay(JSONObject params, UniJSCallback callback) {
        // Both rect and url are required; the rect values are scaled by dipToPix before use. Each
        // call replaces the previous view in the container with a new one.
        if (params.containsKey("rect") && params.containsKey("url")) {
            // The rect is given in dp; each value goes through dipToPix. On a 480 dpi screen,
            // {x:10, y:20, w:300, h:200} becomes a 900x600 px view placed 30 px from the left and
            // 60 px from the top.
            JSONObject rectParam = params.getJSONObject("rect");
            int x = dipToPix(rectParam.getIntValue("x")); //视频播放器左上角X坐标,单位dp
            int y = dipToPix(rectParam.getIntValue("y")); //视频播放器左上角Y坐标,单位dp
            int w = dipToPix(rectParam.getIntValue("w")); //视频播放器宽度,单位dp
            int h = dipToPix(rectParam.getIntValue("h")); //视频播放器高度,单位dp
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            // Only the left and top margins are set, so the rect fixes the top-left corner and the
            // size; right and bottom are 0.
            layoutParams.setMargins(x, y, 0, 0);
            //创建视频播放器视图
            mContainer.removeView(mVodPlayerView);
            // A new TXCloudVideoView is made on every call, not reused, so the player is always
            // bound to the view that is in the container now.
            mVodPlayerView = new TXCloudVideoView(getContext());
            mContainer.addView(mVodPlayerView, layoutParams);
            //加载视图到视频播放器实例
            mVodPlayer.setPlayerView(mVodPlayerView);
            //加载视频播放配置到视频播放器实例
            mVodPlayer.setConfig(mVodPlayerConfig);
            //保持屏幕常亮
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            //播放地址
            String url = params.getString("url");
            //播放器开始播放
            int status = mVodPlayer.startPlay(url);
            // A return value of 0 counts as success; any other value is passed back as the reply
            // code with the message "播放失败".
            if (status == 0) {
                callbackSucc(callback);
            } else {
                callbackFail(callback, status, "播放失败");
            }
        } else {
            // A missing rect or url replies with the default failure code 911, not the parameter
            // code 110.
            callbackFail(callback, "rect和url参数为必填");
        }
    }

    /**
     * 方法 - 通过fileId开始播放
     *
     * 参数 - JSONObject params:
     * - rect {JSONObject} [true] 视频播放器的坐标尺寸
     * - appId {number} [true] 应用ID
     * - fileId {string} [true] 视频ID
     * - sign {string} [false] 签名信息
     * - us {string} [false]
     * - timeout {string} [false] 授权时长
     */
    @UniJSMethod(uiThread = false)
    public void startPlayWithParams(JSONObject params, UniJSCallback callback) {
        // Playback by fileId is only allowed after init set isAuth to true; otherwise it replies
        // code 110 and nothing is created.
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // The view setup is the same as in startPlay; the source is given by appId and fileId
        // instead of a URL.
        if (params.containsKey("rect") && params.containsKey("appId") && params.containsKey("fileId")) {
            JSONObject rectParam = params.getJSONObject("rect");
            int x = dipToPix(rectParam.getIntValue("x")); //视频播放器左上角X坐标,单位dp
            int y = dipToPix(rectParam.getIntValue("y")); //视频播放器左上角Y坐标,单位dp
            int w = dipToPix(rectParam.getIntValue("w")); //视频播放器宽度,单位dp
            int h = dipToPix(rectParam.getIntValue("h")); //视频播放器高度,单位dp
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            layoutParams.setMargins(x, y, 0, 0);
            //创建视频播放器视图
            mContainer.removeView(mVodPlayerView);
            mVodPlayerView = new TXCloudVideoView(getContext());
            mContainer.addView(mVodPlayerView, layoutParams);
            //加载视图到视频播放器实例
            mVodPlayer.setPlayerView(mVodPlayerView);
            //加载视频播放配置到视频播放器实例
            mVodPlayer.setConfig(mVodPlayerConfig);
            //应用ID
            int appId = params.getIntValue("appId");
            //视频ID
            String fileId = params.getString("fileId");
            //视频元组
            TXPlayerAuthBuilder playerAuthBuilder = new TXPlayerAuthBuilder();
            playerAuthBuilder.setAppId(appId);
            playerAuthBuilder.setFileId(fileId);
            //签名信息
            if (params.containsKey("sign")) {
                String sign = params.getString("sign");
                playerAuthBuilder.setSign(sign);
            }
            //us参数
            if (params.containsKey("us")) {
                String us = params.getString("us");
                playerAuthBuilder.setUs(us);
            }
            //授权时长
            if (params.containsKey("timeout")) {
                String timeout = params.getString("timeout");
                playerAuthBuilder.setTimeout(timeout);
            }
            //保持屏幕常亮
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            //播放器开始播放
            int status = mVodPlayer.startPlay(playerAuthBuilder);
            if (status == 0) {
                callbackSucc(callback);
            } else {
                callbackFail(callback, status, "播放失败");
            }
        } else {
            // As in startPlay, a missing required field replies 911 rather than 110.
            callbackFail(callback, "rect、appId和fileId参数为必填");
        }
    }

    /**
     * 方法 - 停止播放音视频
     *
     * 参数 - JSONObject params:
     * - isClear {boolean} [false] 是否清空最后一帧画面,默认不清空
     */
    @UniJSMethod(uiThread = true)
    public void stopPlay(JSONObject params, UniJSCallback callback) {
        //是否清空最后一帧画面
        boolean isClear = false;
        // isClear defaults to false, so by default the last frame is kept when playback stops.
        if (params.containsKey("isClear")) isClear = params.getBooleanValue("isClear");
        //保持屏幕常亮，主动移除flag
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //停止播放
        int status = mVodPlayer.stopPlay(isClear);
        //销毁播放器视图
        mContainer.removeView(mVodPlayerView);
        mVodPlayerView = null;
        // A result of 0 is success; any other value is sent back as the failure code.
        if (status == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, status, "停止播放失败");
        }
    }

    /**
     * 方法 - 更新视频播放器视图
     *
     * 参数 - JSONObject params:
     * - isFront {boolean} [false] 是否移至最前端, 默认否
     * - rect {JSONObject} [false] 视频播放器的坐标尺寸
     */
    @UniJSMethod(uiThread = true)
    public void updatePlayerView(JSONObject params, UniJSCallback callback) {
        // Like startPlayWithParams, this only runs when isAuth is true, even though it changes
        // only the view's layout.
        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // Without rect, the view keeps its current position and size, and only the isFront step
        // below can apply.
        if (params.containsKey("rect")) {
            JSONObject rectParam = params.getJSONObject("rect");
            int x = dipToPix(rectParam.getIntValue("x")); //视频播放器左上角X坐标,单位dp
            int y = dipToPix(rectParam.getIntValue("y")); //视频播放器左上角Y坐标,单位dp
            int w = dipToPix(rectParam.getIntValue("w")); //视频播放器宽度,单位dp
            int h = dipToPix(rectParam.getIntValue("h")); //视频播放器高度,单位dp
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            layoutParams.setMargins(x, y, 0, 0);
            //重置视频播放器视图坐标
            mVodPlayerView.setLayoutParams(layoutParams);
        }
        //是否移至最前端
        Boolean isFront = false;
        if (params.containsKey("isFront")) isFront = params.getBooleanValue("isFront");
        if (isFront) {
            // bringToFront moves the view to the last child slot so it draws above its siblings;
            // requestLayout and invalidate then make the container lay out and redraw in the new
            // order.
            mVodPlayerView.bringToFront();
            mContainer.requestLayout();
            mContainer.invalidate();
        }
        callbackSucc(callback);
    }

    /**
     * 方法 - 播放状态
     */
    @UniJSMethod(uiThread = false)
    public void isPlaying(JSONObject params, UniJSCallback callback) {
        // The reply always has status true; the real playing state is in isPlaying.
        boolean status = mVodPlayer.isPlaying();
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        jsReceiver.put("isPlaying", status);
        callback.invoke(jsReceiver);
    }

    /**
     * 方法 - 暂停
     */
    @UniJSMethod(uiThread = false)
    public void pause(JSONObject params, UniJSCallback callback) {
        mVodPlayer.pause();
        callbackSucc(callback);
    }

    /**
     * 方法 - 恢复播放
     */
    @UniJSMethod(uiThread = false)
    public void resume(JSONObject params, UniJSCallback callback) {
        mVodPlayer.resume();
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置起始播放位置
     *
     * 参数 - JSONObject params:
     * - time {number} [true] 起始播放位置，单位是秒
     */
    @UniJSMethod(uiThread = false)
    public void setStartTime(JSONObject params, UniJSCallback callback) {
        if (!params.containsKey("time")) {
            callbackParam(callback, "time参数为必填");
            return;
        }
        // time is read as a float number of seconds, so fractions such as 12.5 are kept.
        float time = params.getFloatValue("time");
        mVodPlayer.setStartTime(time);
        callbackSucc(callback);
    }

    /**
     * 方法 - 执行seek操作
     *
     * 参数 - JSONObject params:
     * - value {number} [true] 设定的调整时间，单位是秒
     */
    @UniJSMethod(uiThread = false)
    public void seek(JSONObject params, UniJSCallback callback) {
        if (!params.containsKey("value")) {
            callbackParam(callback, "value参数为必填");
            return;
        }
        // value is a position in seconds as a float, passed to the player's seek.
        float value = params.getFloatValue("value");
        mVodPlayer.seek(value);
        callbackSucc(callback);
    }

    /**
     * 方法 - 获取当前播放时间
     *
     * 返回 - 时间 {number}，单位是秒
     */
    @UniJSMethod(uiThread = false)
    public void getCurrentPlaybackTime(JSONObject params, UniJSCallback callback) {
        // Read-only getters like this one always reply status true and put the player's value
        // under a named key, here "time" in seconds.
        float time = mVodPlayer.getCurrentPlaybackTime();
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        jsReceiver.put("time", time);
        callback.invoke(jsReceiver);
    }

    /**
     * 方法 - 获取视频总时长
     *
     * 返回 - 时长 {number}，单位是秒
     */
    @UniJSMethod(uiThread = false)
    public void getDuration(JSONObject params, UniJSCallback callback) {
        float duration = mVodPlayer.getDuration();
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        jsReceiver.put("duration", duration);
        callback.invoke(jsReceiver);
    }

    /**
     * 方法 - 获取可播放时长
     *
     * 返回 - 时长 {number}
     */
    @UniJSMethod(uiThread = false)
    public void getPlayableDuration(JSONObject params, UniJSCallback callback) {
        // The reply key is "duration", the same key getDuration uses, but the value here comes
        // from getBufferDuration.
        float duration = mVodPlayer.getBufferDuration();
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        jsReceiver.put("duration", duration);
        callback.invoke(jsReceiver);
    }

    /**
     * 方法 - 获取视频宽度
     *
     * 返回 - 宽度 {number}
     */
    @UniJSMethod(uiThread = false)
    public void getWidth(JSONObject params, UniJSCallback callback) {
        int width = mVodPlayer.getWidth();
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        jsReceiver.put("width", width);
        callback.invoke(jsReceiver);
    }

    /**
     * 方法 - 获取视频高度
     *
     * 返回 - 高度 {number}
     */
    @UniJSMethod(uiThread = false)
    public void getHeight(JSONObject params, UniJSCallback callback) {
        int height = mVodPlayer.getHeight();
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        jsReceiver.put("height", height);
        callback.invoke(jsReceiver);
    }

    /**
     * 方法 - 设置画面的方向
     *
     * 参数 - JSONObject params:
     * - rotation {number} [true] 方向
     */
    @UniJSMethod(uiThread = true)
    public void setRenderRotation(JSONObject params, UniJSCallback callback) {
        if (!params.containsKey("rotation")) {
            callbackParam(callback, "rotation参数为必填");
            return;
        }
        int rotation = params.getIntValue("rotation");
        // The JS rotation number is mapped through dataModel.hyRenderRotation before it reaches
        // the player.
        int value = dataModel.hyRenderRotation(rotation);
        mVodPlayer.setRenderRotation(value);
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置画面的裁剪模式
     *
     * 参数 - JSONObject params:
     * - mode {number} [true] 裁剪模式
     */
    @UniJSMethod(uiThread = true)
    public void setRenderMode(JSONObject params, UniJSCallback callback) {
        if (!params.containsKey("mode")) {
            callbackParam(callback, "mode参数为必填");
            return;
        }
        int mode = params.getIntValue("mode");
        // As with rotation, the mode is mapped through dataModel.hyRenderMode first.
        int value = dataModel.hyRenderMode(mode);
        mVodPlayer.setRenderMode(value);
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置静音
     *
     * 参数 - JSONObject params:
     * - isMute {boolean} [false] 是否静音, 默认否
     */
    @UniJSMethod(uiThread = false)
    public void setMute(JSONObject params, UniJSCallback callback) {
        Boolean isMute = false;
        // An absent isMute counts as false, so calling setMute with no arguments unmutes.
        if (params.containsKey("isMute")) isMute = params.getBooleanValue("isMute");
        mVodPlayer.setMute(isMute);
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置音量
     *
     * 参数 - JSONObject params:
     * - volume {number} [true] 音量
     */
    @UniJSMethod(uiThread = false)
    public void setAudioPlayoutVolume(JSONObject params, UniJSCallback callback) {
        if (!params.containsKey("volume")) {
            callbackParam(callback, "volume参数为必填");
            return;
        }
        // volume is passed to the player as an int without any range check here.
        int volume = params.getIntValue("volume");
        mVodPlayer.setAudioPlayoutVolume(volume);
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置token
     *
     * 参数 - JSONObject params:
     * - token {string} [true] Token
     */
    @UniJSMethod(uiThread = false)
    public void setToken(JSONObject params, UniJSCallback callback) {
        if (!params.containsKey("token")) {
            callbackParam(callback, "token参数为必填");
            return;
        }
        String token = params.getString("token");
        // The token is only passed on to the player; this code does not check or store it.
        mVodPlayer.setToken(token);
        callbackSucc(callback);
    }

    /**
     * 方法 - 截图
     *
     * 参数 - Object receiver:
     * - status {boolean} 状态
     * - path {string} 文件路径
     */
    @UniJSMethod(uiThread = true)
    public void snapshot(JSONObject params, UniJSCallback callback) {
        // The snapshot is taken asynchronously: the callback is answered from onSnapshot when the
        // bitmap is ready, not when this method returns.
        mVodPlayer.snapshot(new TXLivePlayer.ITXSnapshotListener(){
            @Override
            public void onSnapshot(Bitmap bitmap) {
                // Each file gets a random UUID name under "tencentVodPlayer/", so repeated
                // snapshots do not overwrite each other.
                String relativePath = "tencentVodPlayer/"+ UUID.randomUUID().toString()+".png";
                // dataModel.jsImage takes the bitmap and the relative path, and its return value
                // is the path sent back to JS.
                String path = dataModel.jsImage(bitmap, relativePath);
                JSONObject jsReceiver = new JSONObject();
                jsReceiver.put("status", true);
                jsReceiver.put("path", path);
                callback.invoke(jsReceiver);
            }
        });
    }

    /**
     * 方法 - 设置播放速率
     *
     * 参数 - JSONObject params:
     * - rate {number} [true] 播放速率
     */
    @UniJSMethod(uiThread = false)
    public void setRate(JSONObject params, UniJSCallback callback) {
        if (!params.containsKey("rate")) {
            callbackParam(callback, "rate参数为必填");
            return;
        }
        // rate is a float multiplier such as 1.5, passed to the player without any range check
        // here.
        float rate = params.getFloatValue("rate");
        mVodPlayer.setRate(rate);
        callbackSucc(callback);
    }

    /**
     * 方法 - 获取支持的码率列表
     *
     * 返回 - 码率列表 {array}
     */
    @UniJSMethod(uiThread = false)
    public void getSupportedBitrates(JSONObject params, UniJSCallback callback) {
        // The player's bitrate items are turned into a JSONArray by the data model before they are
        // sent back.
        ArrayList<TXBitrateItem> bitrates = mVodPlayer.getSupportedBitrates();
        JSONArray bitrateList = dataModel.jsBitrateItemList(bitrates);
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        jsReceiver.put("bitrateList", bitrateList);
        callback.invoke(jsReceiver);
    }

    /**
     * 方法 - 获取当前码率索引
     *
     * 返回 - 索引 {number}
     */
    @UniJSMethod(uiThread = false)
    public void getBitrateIndex(JSONObject params, UniJSCallback callback) {
        int index = mVodPlayer.getBitrateIndex();
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        jsReceiver.put("index", index);
        callback.invoke(jsReceiver);
    }

    /**
     * 方法 - 设置码率索引
     *
     * 参数 - JSONObject params:
     * - index {number} [true] 码率索引
     */
    @UniJSMethod(uiThread = false)
    public void setBitrateIndex(JSONObject params, UniJSCallback callback) {
        if (!params.containsKey("index")) {
            callbackParam(callback, "index参数为必填");
            return;
        }
        int index = params.getIntValue("index");
        // The index is passed on unchecked; the valid range is given by the list from
        // getSupportedBitrates.
        mVodPlayer.setBitrateIndex(index);
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置镜像
     *
     * 参数 - JSONObject params:
     * - isMirror {boolean} [false] 是否镜像, 默认否
     */
    @UniJSMethod(uiThread = true)
    public void setMirror(JSONObject params, UniJSCallback callback) {
        Boolean isMirror = false;
        // An absent isMirror means false, so a call without it turns mirroring off.
        if (params.containsKey("isMirror")) isMirror = params.getBooleanValue("isMirror");
        mVodPlayer.setMirror(isMirror);
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置硬件解码
     *
     * 参数 - JSONObject params:
     * - enable {boolean} [false] 是否启用, 默认否
     */
    @UniJSMethod(uiThread = false)
    public void setEnableHWAcceleration(JSONObject params, UniJSCallback callback) {
        Boolean enable = false;
        // enable defaults to false, so calling this with no arguments turns hardware decoding off.
        if (params.containsKey("enable")) enable = params.getBooleanValue("enable");
        mVodPlayer.enableHardwareDecode(enable);
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置自动播放
     *
     * 参数 - JSONObject params:
     * - isAutoPlay {boolean} [false] 是否自动播放, 默认否
     */
    @UniJSMethod(uiThread = false)
    public void setAutoPlay(JSONObject params, UniJSCallback callback) {
        Boolean isAutoPlay = false;
        // Same rule: omitting isAutoPlay turns autoplay off.
        if (params.containsKey("isAutoPlay")) isAutoPlay = params.getBooleanValue("isAutoPlay");
        mVodPlayer.setAutoPlay(isAutoPlay);
        callbackSucc(callback);
    }

    /**
     * 方法 - 设置循环播放
     *
     * 参数 - JSONObject params:
     * - isLoop {boolean} [false] 是否循环播放, 默认否
     */
    @UniJSMethod(uiThread = false)
    public void setLoop(JSONObject params, UniJSCallback callback) {
        Boolean isLoop = false;
        // Omitting isLoop turns looping off; isLoop reads the current setting back.
        if (params.containsKey("isLoop")) isLoop = params.getBooleanValue("isLoop");
        mVodPlayer.setLoop(isLoop);
        callbackSucc(callback);
    }

    /**
     * 方法 - 是否循环播放
     *
     * 返回 - 是否循环 {boolean}
     */
    @UniJSMethod(uiThread = false)
    public void isLoop(JSONObject params, UniJSCallback callback) {
        boolean isLoop = mVodPlayer.isLoop();
        JSONObject jsReceiver = new JSONObject();
        jsReceiver.put("status", true);
        jsReceiver.put("isLoop", isLoop);
        callback.invoke(jsReceiver);
    }

    /**
     * 方法 - 检查权限
     */
    private void checkPermission() {
        // Runtime storage permissions are only asked for on Android 6.0 (API 23) and later;
        // earlier versions grant them at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Only permissions not yet granted are asked for, and the request is asynchronous, so
            // init goes on without waiting for the user's answer.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions((Activity) getContext(), permissions.toArray(new String[0]), 100);
            }
        }
    }

    /**
     * 方法 - 像素转换为当前屏幕的像素
     *
     * 参数 - 像素 {int}
     *
     * 返回 - 像素 {int}
     */
    public int dipToPix(int dip) {
        // The conversion factor is densityDpi / 160. At 480 dpi the factor is 3.0, so 10 dp gives
        // 30 px; at 420 dpi it is 2.625, and the cast truncates 26.25 to 26 px.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return (int) (dip * ((float) dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * 方法参数错误，响应回调
     *
     * 参数 - 回调方法 {UniJSCallback}
     * 参数 - code {int}
     * 参数 - msg {string}
     */
    private void callbackParam(UniJSCallback callback, int code, String msg) {
        // Parameter errors reply {code, msg} with no status field, so JS tells them apart from
        // success by the missing status.
        JSONObject response = new JSONObject();
        response.put("code", code);
        response.put("msg", msg);
        callback.invoke(response);
    }

    /**
     * 方法参数错误，响应回调
     *
     * 参数 - 回调方法 {UniJSCallback}
     * 参数 - msg {string}
     */
    private void callbackParam(UniJSCallback callback, String msg) {
        // Every parameter error in this class uses code 110.
        callbackParam(callback, 110, msg);
    }

    /**
     * 方法执行成功，响应回调
     *
     * 参数 - 回调方法 {UniJSCallback}
     * 参数 - 状态 {boolean}
     * 参数 - 保持 {boolean}
     */
    private void callbackSucc(UniJSCallback callback, Boolean status, Boolean isKeepAlive) {
        JSONObject response = new JSONObject();
        response.put("status", status);
        // isKeepAlive chooses invokeAndKeepAlive, which lets the same callback be called again;
        // otherwise it is invoked once.
        if (isKeepAlive) {
            callback.invokeAndKeepAlive(response);
        } else {
            callback.invoke(response);
        }
    }

    /**
     * 方法执行成功，响应回调
     *
     * 参数 - 回调方法 {UniJSCallback}
     * 参数 - 状态 {boolean}
     */
    private void callbackSucc(UniJSCallback callback, Boolean status) {
        callbackSucc(callback, status, false);
    }

    /**
     * 方法执行成功，响应回调
     *
     * 参数 - 回调方法 {UniJSCallback}
     */
    private void callbackSucc(UniJSCallback callback) {
        // Most methods use this form, which replies a one-time {status: true}.
        callbackSucc(callback, true, false);
    }

    /**
     * 方法执行失败，响应回调
     *
     * 参数 - 回调方法 {UniJSCallback}
     */
    private void callbackFail(UniJSCallback callback, int code, String msg) {
        // Failures use the same {code, msg} shape as parameter errors; only the code values
        // differ.
        JSONObject response = new JSONObject();
        response.put("code", code);
        response.put("msg", msg);
        callback.invoke(response);
    }

    /**
     * 方法执行失败，响应回调
     *
     * 参数 - 回调方法 {UniJSCallback}
     */
    private void callbackFail(UniJSCallback callback, String msg) {
        // With no player result code to pass on, failures use the fixed code 911, as for missing
        // rect, url, appId or fileId.
        callbackFail(callback, 911, msg);
    }

}
