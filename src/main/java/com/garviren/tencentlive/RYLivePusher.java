/*
 * Exposes a camera live-streaming pusher to uni-app script as a native component, whose annotated
 * methods each take an option object and a callback. init must run first. It sets the SDK licence
 * and decides the isAuth flag, either by a server check or as false. It then builds a
 * TXLivePushConfig from the options and creates the TXLivePusher with its beauty and audio-effect
 * managers, which nearly every other method uses. startPreview places a TXCloudVideoView in the
 * inflated container and starts the camera; the push methods then drive the stream, and destroy
 * tears both down. Every beauty, mute, voice, music, volume-evaluation and recording method
 * replies with code 110 and does nothing unless isAuth is true. Replies are either {status} or
 * {code, msg}, while the listener setters keep their callback alive to stream events.
 */
package com.garviren.tencentlive;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * One pusher session per component instance. The fields below are filled by init, startPreview and
 * the listener setters and read by the script-facing methods, so those calls must come in that
 * order.
 */
public class RYLivePusher extends UniComponent {
  /**
   * Converter returned by RYLivePusherDataModel.getInstance. Its hy methods turn script option
   * numbers into the values handed to SDK setters, and its js methods turn SDK results into
   * script-side values.
   */
  private RYLivePusherDataModel dataModel;
  private ITXLivePushListener mLivePusherListener;
  /**
   * Script callback kept alive for push events. Setting it to null mutes the listener without
   * unregistering it, because every forwarded event branch checks it first.
   */
  private UniJSCallback mLivePusherListenCallback;
  /**
   * Assigned only when init gets past all of its required-option checks; destroy sets it back to
   * null.
   */
  private TXLivePusher mLivePusher;
  private TXLivePushConfig mLivePushConfig;
  private TXBeautyManager mBeautyManager;
  private TXAudioEffectManager mAudioEffectManager;
  /**
   * Root of the inflated live_pusher layout, returned to the framework as this component's host
   * view.
   */
  private View mLivePusherLayout;
  /**
   * RelativeLayout inside the host view. Preview views are added to it and removed from it, and
   * rect margins are measured from its top-left corner.
   */
  private RelativeLayout mContainer;
  /**
   * Null until startPreview, and null again after stopPreview or destroy. updatePusherView
   * dereferences it, so it needs a preview on screen.
   */
  private TXCloudVideoView mPusherView;
  private TXAudioEffectManager.TXMusicPlayObserver mMusicListener;
  private UniJSCallback mMusicListenCallback;
  private TXLivePusher.ITXAudioVolumeEvaluationListener mVolumeEvaluationListener;
  private UniJSCallback mVolumeEvaluationCallback;
  private TXRecordCommon.ITXVideoRecordListener mRecordListener;
  private UniJSCallback mRecordListenCallback;
  /**
   * Base directory taken from init; startRecord joins every record path onto it with a slash.
   */
  private String docPath;
  /**
   * Boxed flag that only init sets, so it stays null until init runs. The gated methods unbox it
   * in their first check, which means init has to come first.
   */
  private Boolean isAuth;

  public RYLivePusher(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }


  /**
   * Called by the framework to build the host view. It inflates live_pusher with getContext()
   * rather than the passed context and keeps the container lookup for startPreview.
   */
  @Override
  protected View initComponentHostView(Context context) {
    mLivePusherLayout = View.inflate(getContext(), R.layout.live_pusher, null);
    mContainer = mLivePusherLayout.findViewById(R.id.container);
    return mLivePusherLayout;
  }

  /**
   * Returns early with code 110 when licence, key (with isServerAuth) or docPath is missing; an
   * early return leaves mLivePusher as it was. Success is reported only after the pusher and both
   * managers exist.
   */
  @UniJSMethod(uiThread=false)
  public void init(JSONObject option, UniJSCallback callback) {
    // Requesting permission is asynchronous on Android and the boolean result is not used here, so
    // configuration continues while any system dialog is still open.
    checkPermission();
    if(!option.containsKey("licence")){ callbackParam(callback, "licence参数为必填"); return; }
    JSONObject licence = option.getJSONObject("licence");
    // The licence is applied before any other check, so it stays set even when a later required
    // option such as docPath is missing.
    setLicenceUrl(licence.getString("url"), licence.getString("key"));

    Boolean isServerAuth = false; //是否后台鉴权
    // Server auth is opt-in. With it off, isAuth is false and every option below that tests isAuth
    // is skipped silently, without an error reply.
    if(option.containsKey("isServerAuth")){ isServerAuth=option.getBooleanValue("isServerAuth"); }
    if(isServerAuth){
      if(!option.containsKey("key")){ callbackParam(callback, "启用isServerAuth时key参数为必填"); return; }
      String key = option.getString("key"); //服务端key
      String packageName = getContext().getPackageName(); //获取APP包名

      JSONObject params = new JSONObject();
      params.put("pushKey",key);
      params.put("packageName",packageName);
      params.put("module","live");
      String url="/app/live/auth"; //鉴权地址
      if(option.containsKey("authPath")){ url= option.getString("authPath"); }
      // authPath, when given, replaces the default path handed to checkAuth. The returned flag
      // gates the rest of init and every gated method afterwards.
      this.isAuth = RYLiveUtils.getInstance().checkAuth(url,params);
    }else{
      this.isAuth = false;
    }

    // Fetched here because the hy conversions below need it. setMusicListener and the record
    // listener also read this field later.
    dataModel = RYLivePusherDataModel.getInstance(); //初始化数据转换层模块数据
    mLivePushConfig = new TXLivePushConfig();

    // Player方向和Pusher方向匹配
    if(option.containsKey("homeOrientation")){
      // Applied whatever isAuth is; the script number passes through hyHomeOrientation before it
      // reaches the config.
      int hyHomeOrientation = dataModel.hyHomeOrientation( option.getIntValue("homeOrientation") );
      mLivePushConfig.setHomeOrientation(hyHomeOrientation);
    }

    // 触摸聚焦
    if(this.isAuth && option.containsKey("touchFocus")){
      Boolean touchFocus = option.getBooleanValue("touchFocus");
      // Both true and false are written to the config, unlike several later toggles that apply
      // only one value.
      mLivePushConfig.setTouchFocus(touchFocus);
    }

    // 缩放手势
    if(this.isAuth && option.containsKey("enableZoom")){
      Boolean enableZoom = option.getBooleanValue("enableZoom");
      // Only true is applied. false leaves the config's own zoom setting untouched.
      if(enableZoom){ mLivePushConfig.setEnableZoom(enableZoom); }
    }

    // 水印
    if(option.containsKey("watermark")){
      JSONObject watermark = option.getJSONObject("watermark");
      // bmp stays null when img is absent or when decodeFile cannot decode the file, because
      // decodeFile returns null then. x and y read as 0 when they are missing.
      Bitmap bmp = null;
      if(watermark.containsKey("img")){ bmp = BitmapFactory.decodeFile(watermark.getString("img")); }
      int x = watermark.getIntValue("x");
      int y = watermark.getIntValue("y");
      // When w is present the width-taking overload is used; otherwise the three-argument form is
      // used. This option is not gated by isAuth.
      if(watermark.containsKey("w")){
        int width = watermark.getIntValue("w");
        mLivePushConfig.setWatermark(bmp, x, y, width);
      }else{
        mLivePushConfig.setWatermark(bmp, x, y);
      }
    }

    // 本地画面镜像
    if(this.isAuth && option.containsKey("mirrorType")){
      int hyMirrorType = dataModel.hyMirrorType( option.getIntValue("mirrorType") );
      mLivePushConfig.setLocalVideoMirrorType(hyMirrorType);
    }

    // 推图模式后台推流设置垫片
    if(option.containsKey("pauseTime") && option.containsKey("pauseFps")){
      int pauseTime = option.getIntValue("pauseTime"); // 后台推流时长限制
      int pauseFps = option.getIntValue("pauseFps"); // 推送到云端的后台推流帧率
      mLivePushConfig.setPauseImg(pauseTime, pauseFps); // 设置后台推送图
    }

    // 推图模式后台推流设置垫片
    if(option.containsKey("pauseImg")){
      // Independent of the timing pair above, so an image can be set without pauseTime and
      // pauseFps. A path that cannot be decoded passes null.
      Bitmap pauseImg = BitmapFactory.decodeFile( option.getString("pauseImg") ); // 后台垫片
      mLivePushConfig.setPauseImg(pauseImg);
    }

    // 暂停推流时用于填充编码器的填充模式
    if(option.containsKey("pauseFlag")){
      // Not gated by isAuth. The script number is mapped through hyPauseFlag first.
      int hyPauseFlag = dataModel.hyPauseFlag( option.getIntValue("pauseFlag") );
      mLivePushConfig.setPauseFlag(hyPauseFlag);
    }

    // 指定推流分辨率
    if(this.isAuth && option.containsKey("videoResolution")){
      int hyVideoResolution = dataModel.hyVideoResolution( option.getIntValue("videoResolution") );
      mLivePushConfig.setVideoResolution(hyVideoResolution);
    }

    // 指定推流帧率
    if(this.isAuth && option.containsKey("videoFps")){
      int videoFps = option.getIntValue("videoFps");
      mLivePushConfig.setVideoFPS(videoFps);
    }

    // 期望的编码每秒关键帧(GOP)
    if(this.isAuth && option.containsKey("videoEncodeGop")){
      int videoEncodeGop = option.getIntValue("videoEncodeGop");
      mLivePushConfig.setVideoEncodeGop(videoEncodeGop);
    }

    // 指定自定义视频编码 bitrate
    if(this.isAuth && option.containsKey("videoBitratePIN")){
      int videoBitrate = option.getIntValue("videoBitratePIN");
      // 12000 is never passed on. Any other value replaces the config's bitrate, including 0; for
      // example 1500 calls setVideoBitrate(1500).
      if(videoBitrate!=12000){ mLivePushConfig.setVideoBitrate(videoBitrate); }
    }

    // 开启性能模式自动调整码率
    if( option.containsKey("enableAutoBitrate") ){
      boolean enableAutoBitrate = option.getBooleanValue("enableAutoBitrate");
      // Only false reaches the config. true leaves the config as constructed, so sending true
      // changes nothing.
      if(!enableAutoBitrate){
        mLivePushConfig.setAutoAdjustBitrate(enableAutoBitrate);
      }
    }

    // 自动调整码率策略
    if(this.isAuth && option.containsKey("autoAdjustStrategy")){
      int hyAutoAdjustBitrateStrategy = dataModel.hyAutoAdjustBitrateStrategy( option.getIntValue("autoAdjustStrategy") );
      mLivePushConfig.setAutoAdjustStrategy(hyAutoAdjustBitrateStrategy);
    }

    // 指定自动调整码率的范围
    if(this.isAuth && option.containsKey("videoBitrateMax")){
      int videoBitrateMax = option.getIntValue("videoBitrateMax");
      // 1000 is skipped the same way as 12000 above. With max 1200 and min 400, only
      // setMaxVideoBitrate(1200) runs.
      if(videoBitrateMax!=1000){ mLivePushConfig.setMaxVideoBitrate(videoBitrateMax); }
    }
    if(this.isAuth && option.containsKey("videoBitrateMin")){
      int videoBitrateMin = option.getIntValue("videoBitrateMin");
      // 400 is skipped. Any other minimum, such as 300, is written.
      if(videoBitrateMin!=400){ mLivePushConfig.setMinVideoBitrate(videoBitrateMin); }
    }

    // 指定音频采样率
    if(this.isAuth && option.containsKey("audioSampleRate")){
      int audioSampleRate = option.getIntValue("audioSampleRate");
      // The raw rate goes through hyAudioSampleRate before setAudioSampleRate, so script sends the
      // number that the converter expects.
      int hyAudioSampleRate = dataModel.hyAudioSampleRate( audioSampleRate );
      mLivePushConfig.setAudioSampleRate( hyAudioSampleRate );
    }

    // 指定音频通道
    if(this.isAuth && option.containsKey("audioChannels")){
      int audioChannels = option.getIntValue("audioChannels");
      // 1 is skipped. 2 calls setAudioChannels(2).
      if(audioChannels!=1){ mLivePushConfig.setAudioChannels(audioChannels); }
    }

    // 是否开启耳返
    if(option.containsKey("enableAudioPreview")){
      Boolean enableAudioPreview = option.getBooleanValue("enableAudioPreview");
      // Not gated by isAuth, and both true and false are passed on.
      mLivePushConfig.enableAudioEarMonitoring( enableAudioPreview );
    }

    // 纯音频推流模式
    if(option.containsKey("enablePureAudioPush")){
      boolean enablePureAudioPush = option.getBooleanValue("enablePureAudioPush");
      // Only true enables pure-audio push; false or a missing key leaves the config unchanged.
      if(enablePureAudioPush) {
      mLivePushConfig.enablePureAudioPush(enablePureAudioPush);
      }
    }

    // 动态旋转录制流程中返回的视频
    if(this.isAuth && option.containsKey("enableScreenCaptureAutoRotate")){
      boolean enableScreenCaptureAutoRotate = option.getBooleanValue("enableScreenCaptureAutoRotate");
      mLivePushConfig.enableScreenCaptureAutoRotate(enableScreenCaptureAutoRotate);
    }

    // 关闭或开启高分辨率截屏模式
    if(this.isAuth && option.containsKey("enableHighResolutionCaptureMode")){
      boolean enableHighResolutionCaptureMode = option.getBooleanValue("enableHighResolutionCaptureMode");
      // Only false is applied; true leaves the config's default in place.
      if(!enableHighResolutionCaptureMode){ mLivePushConfig.enableHighResolutionCaptureMode(enableHighResolutionCaptureMode); }
    }

    // SDK 编码成功的视频画面，是否需要水平镜像翻转
    if(this.isAuth && option.containsKey("setVideoEncoderXMirror")){
      boolean videoEncoderXMirror = option.getBooleanValue("setVideoEncoderXMirror");
      mLivePushConfig.setVideoEncoderXMirror(videoEncoderXMirror);
    }

    // 失败重试次数
    if(this.isAuth && option.containsKey("connRetryCount")){
      int connRetryCount = option.getIntValue("connRetryCount");
      mLivePushConfig.setConnectRetryCount(connRetryCount);
    }

    // 失败重试间隔
    if(this.isAuth && option.containsKey("connRetryInterval")){
      int connRetryInterval = option.getIntValue("connRetryInterval");
      mLivePushConfig.setConnectRetryInterval(connRetryInterval);
    }

    // 切换到画面自定义模式（用户自渲染）
    if(this.isAuth && option.containsKey("customMode")){
      int hyCustomMode = dataModel.hyCustomMode( option.getIntValue("customMode") );
      mLivePushConfig.setCustomModeType(hyCustomMode);
    }

    // 开启AEC(回声消除)
    if(this.isAuth && option.containsKey("enableAEC")){
      Boolean enableAEC = option.getBooleanValue("enableAEC");
      if(enableAEC){ mLivePushConfig.enableAEC(enableAEC); }
    }

    // 开启ANS(背景噪声抑制)
    if(this.isAuth && option.containsKey("enableANS")){
      Boolean enableANS = option.getBooleanValue("enableANS");
      if(enableANS){ mLivePushConfig.enableANS(enableANS); }
    }

    // 开启AGC(自动音量控制)
    if(this.isAuth && option.containsKey("enableAGC")){
      Boolean enableAGC = option.getBooleanValue("enableAGC");
      if(enableAGC){ mLivePushConfig.enableAGC(enableAGC); }
    }

    // 切换媒体音量或通话音量
    if(this.isAuth && option.containsKey("volumeType")){
      int hyAudioVolumeType = dataModel.hyAudioVolumeType( option.getIntValue("volumeType") );
      mLivePushConfig.setVolumeType(hyAudioVolumeType);
    }

    // 开启硬件加速
    if(this.isAuth && option.containsKey("enableHWAcceleration")){
      boolean disableHWAcceleration = !option.getBooleanValue("enableHWAcceleration");
      // The flag is inverted before mapping. enableHWAcceleration true makes disableHWAcceleration
      // false, so hyEncodeOpt receives 0; false sends 1.
      int hyEncodeOpt = dataModel.hyEncodeOpt(disableHWAcceleration?1:0);
      mLivePushConfig.setHardwareAcceleration(hyEncodeOpt);
    }

    // 硬编码 Main Profile
    if(this.isAuth && option.containsKey("enableVideoHardEncoderMainProfile")){
      boolean enableVideoHardEncoderMainProfile = option.getBooleanValue("enableVideoHardEncoderMainProfile");
      // Only false is applied; true leaves the config untouched.
      if(!enableVideoHardEncoderMainProfile){ mLivePushConfig.enableVideoHardEncoderMainProfile(enableVideoHardEncoderMainProfile); }
    }

    // 推流端添加视频旁路流信息
    if(this.isAuth && option.containsKey("metaData")){
      JSONObject metaData = option.getJSONObject("metaData");
      String metaStr = metaData.toJSONString();
      // The round trip through a JSON string with an anonymous TypeReference keeps the generic
      // HashMap<String, String> type that setMetaData is given.
      HashMap<String, String> hashMap = JSONObject.parseObject(metaStr, new TypeReference<HashMap<String, String>>() {});
      mLivePushConfig.setMetaData( hashMap );
    }


    // This check comes after the whole config is built. A missing docPath therefore discards that
    // config, creates no pusher, and still leaves the licence set.
    if(!option.containsKey("docPath")){
      callbackParam(callback, "docPath参数为必填, 且值必须为plus.io.convertLocalFileSystemURL('_doc')");
      return;
    }
    // Stored exactly as given; startRecord inserts the separating slash itself.
    this.docPath = option.getString("docPath");
    // The path is also stored in the shared data model, where jsImage and jsRecordResult run.
    RYLivePusherDataModel.getInstance().setPath(this.docPath);

    // 初始化TXLivePusher类
    mLivePusher = new TXLivePusher(getContext());
    // setConfig is called once, after every option has been read into mLivePushConfig.
    mLivePusher.setConfig(mLivePushConfig);

    // 美颜管理
    mBeautyManager = mLivePusher.getBeautyManager();

    // 音效管理
    mAudioEffectManager = mLivePusher.getAudioEffectManager();
    // A success reply here means mLivePusher, mBeautyManager and mAudioEffectManager are all
    // available to the later methods.
    callbackSucc(callback);
  }

  /**
   * Replaces any earlier listener and callback. The callback first receives {status:true} and then
   * one object per forwarded push event.
   */
  @UniJSMethod(uiThread=false)
  public void setLivePusherListener(JSONObject option, UniJSCallback callback) {
    this.mLivePusherListenCallback = callback;

    // The anonymous listener reads the mLivePusherListenCallback field rather than the callback
    // parameter. This lets removeLivePusherListener silence it just by clearing the field.
    this.mLivePusherListener = new ITXLivePushListener() {
      //开发者可以在这个回调方法中收到一些重要的状态提醒（warning）以及错误信息（error）。
      @Override
      public void onPushEvent(int event, Bundle param) {
        JSONObject jsParam = new JSONObject();
        // Each Bundle entry is copied under its own key, so script sees the SDK's event details as
        // the param object.
        for(String key : param.keySet()) { jsParam.put(key, param.get(key)); }

        JSONObject data = new JSONObject();
        // Only the codes listed below are forwarded, each under its own eventType name. Any other
        // code builds jsParam and is then dropped.
        switch (event) {
          case 1001: //已经连接推流服务器
            // return and break have the same effect here, since nothing follows the switch in
            // onPushEvent.
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onConnectSuccEvt");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case 1002: //已经与服务器握手完毕,开始推流
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onPushBeginEvt");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC: //打开摄像头成功
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onOpenCameraSuccEvt");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case -1301: //打开摄像头失败
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onOpenCameraFailErr");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case -1302: //打开麦克风失败
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onOpenMicFailErr");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case -1303: //视频编码失败
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onVideoEncodeFailErr");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case -1304: //音频编码失败
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onAudioEncodeFailErr");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case -1305: //不支持的视频分辨率
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onUnSupportedResolutionErr");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case -1306: //不支持的音频采样率
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onUnSupportedSamplerateErr");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case -1307: //网络断连
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onNetDisconnectErr");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case 1103: //硬件加速失败
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onHWAccelerationWarn");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case 1101: //网络繁忙
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onNetBusyWarn");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case 3004: //服务器主动断开
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onServerDisconnectWarn");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case 3001: //DNS解析失败
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onDNSFailWarn");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case 3002: //服务器连接失败
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onServeConnFailWarn");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
          case 3003: //握手失败
            if(null == mLivePusherListenCallback) return;
            data.put("eventType", "onShakeFailWarn");
            data.put("param", jsParam);
            mLivePusherListenCallback.invokeAndKeepAlive(data);
            break;
        }
      }
      //它主要用于上报一些流状态信息，包括CPU、上下行网络流量信息、编码帧率、音视频帧率、音频缓冲大小等。
      @Override
      public void onNetStatus(Bundle status) {
      }
    };

    // Registering with the pusher makes init a precondition; without it mLivePusher is null.
    this.mLivePusher.setPushListener(this.mLivePusherListener);

    JSONObject data = new JSONObject();
    data.put("status", true);
    // invokeAndKeepAlive keeps the script callback usable, so the same callback later receives the
    // push events.
    this.mLivePusherListenCallback.invokeAndKeepAlive(data);
  }

  @UniJSMethod(uiThread=false)
  public void removeLivePusherListener(JSONObject option, UniJSCallback callback) {
    // Clearing the field means any event already in flight meets the null checks and goes nowhere,
    // even before the listener is unset.
    if (null != this.mLivePusherListenCallback) { mLivePusherListenCallback = null; }
    // Unsets the listener with the pusher, so it no longer receives events.
    this.mLivePusher.setPushListener(null);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=true)
  public void destroy(JSONObject option, UniJSCallback callback) {
    // The push and the camera preview stop and the preview view is removed before the reference
    // is dropped. Later calls that use mLivePusher need init to run again.
    if (null != mLivePusher) {
      ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      // The keep-screen-on flag added by startPreview is cleared above before the pusher is
      // stopped.
      mLivePusher.stopPusher();
      mLivePusher.stopCameraPreview(true);
      mContainer.removeView(mPusherView);
      mPusherView = null;
      mLivePusher = null;
    }
    // The reply is success even when init never ran, because the null case simply skips the
    // teardown.
    callbackSucc(callback);
  }

  /**
   * Runs on the UI thread because it adds views. A missing rect replies with code 911 via
   * callbackFail, not the 110 used by most other checks.
   */
  @UniJSMethod(uiThread=true)
  public void startPreview(JSONObject option, UniJSCallback callback) {
    if(!option.containsKey("rect")){ callbackFail(callback, "rect参数为必填"); return; }
    JSONObject rect = option.getJSONObject("rect");
    // Each rect value is converted from dip to pixels. On a 480 dpi screen, x = 20 becomes 20 *
    // 480 / 160 = 60 px.
    int x = dipToPix(rect.getIntValue("x"));
    int y = dipToPix(rect.getIntValue("y"));
    int w = dipToPix(rect.getIntValue("w"));
    int h = dipToPix(rect.getIntValue("h"));

    // Every call replaces the previous TXCloudVideoView in the container. stopPreview removes it.
    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(w,h);
    layoutParam.setMargins(x, y, 0, 0);//x,y,right,bottom,
    this.mContainer.removeView(this.mPusherView);
    this.mPusherView = new TXCloudVideoView(getContext());
    // The rect supplies the view's size, and its x and y become top-left margins, so the view is
    // offset from the container's corner rather than the screen's.
    this.mContainer.addView(mPusherView, layoutParam);
    ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    //设置好参数以后，您可以通过如下代码启动摄像头预览
    this.mLivePusher.startCameraPreview(this.mPusherView);
    // Success is reported right after startCameraPreview is called; camera failures arrive later
    // as push events, if a listener is set.
    callbackSucc(callback);
  }

  /**
   * Needs isAuth and an existing preview view. rect and isFront are both optional, so an empty
   * option just replies success.
   */
  @UniJSMethod(uiThread=true)
  public void updatePusherView(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(option.containsKey("rect")){
      JSONObject rect = option.getJSONObject("rect");
      int x = dipToPix(rect.getIntValue("x"));
      int y = dipToPix(rect.getIntValue("y"));
      int w = dipToPix(rect.getIntValue("w"));
      int h = dipToPix(rect.getIntValue("h"));

      RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(w,h);
      layoutParam.setMargins(x, y, 0, 0);//x,y,right,bottom,
      // Replaces the whole layout params with a new size and margins, using the same dip
      // conversion as startPreview.
      this.mPusherView.setLayoutParams(layoutParam);
    }

    Boolean isFront = false;
    if(option.containsKey("isFront")){ isFront = option.getBooleanValue("isFront"); }
    if(isFront) {
      // bringToFront reorders the view among mContainer's children. The requestLayout and
      // invalidate that follow make older Android versions redraw in the new order.
      this.mPusherView.bringToFront();
      this.mContainer.requestLayout();
      this.mContainer.invalidate();
    }
    callbackSucc(callback);
  }

  /**
   * rtmpUrl wins even when isAuth is true. Otherwise an authorized session asks
   * getPushUrlWithParam for a URL, passing streamName and time only when they are given.
   */
  @UniJSMethod(uiThread=false)
  public void startPush(JSONObject option, UniJSCallback callback) {
    String url; //获取服务器返回rtmp地址
    if(option.containsKey("rtmpUrl")){
      url = option.getString("rtmpUrl");
    }else if(this.isAuth){
      JSONObject params = new JSONObject();
      if(option.containsKey("streamName")){ params.put("streamName", option.getString("streamName")); }
      // time is sent as an int; a non-numeric value reads as 0 through getIntValue.
      if(option.containsKey("time")){ params.put("time", option.getIntValue("time")); }

      String path = "/app/live/getpushurl";
      url = RYLiveUtils.getInstance().getPushUrlWithParam(path, params);
    }else{
      callbackParam(callback, "rtmpUrl参数为必填");
      return;
    }

    // trim removes surrounding whitespace. Only 0 counts as success; any other SDK result comes
    // back as the failure code with a fixed message.
    int result = this.mLivePusher.startPusher(url.trim());
    if(result == 0){ callbackSucc(callback); }else{ callbackFail(callback,result,"启动失败"); }
  }

  @UniJSMethod(uiThread=false)
  public void pausePush(JSONObject option, UniJSCallback callback) {
    // Needs a pusher from init. The reply is success without checking whether a push is active.
    this.mLivePusher.pausePusher();
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void resumePush(JSONObject option, UniJSCallback callback) {
    // Resumes what pausePush paused; it replies success unconditionally.
    this.mLivePusher.resumePusher();
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void stopPush(JSONObject option, UniJSCallback callback) {
    // Stops the stream but leaves the camera preview and its view in place; stopPreview or destroy
    // removes those.
    this.mLivePusher.stopPusher();
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=true)
  public void stopPreview(JSONObject option, UniJSCallback callback) {
    // Defaults to true, so calling without isClear clears the last frame.
    Boolean isClear = true; //停止推流时是否清空最后一帧画面
    if(option.containsKey("isClear")){ isClear = option.getBooleanValue("isClear"); }
    ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //取消屏幕常亮
    this.mLivePusher.stopCameraPreview( isClear ); //停止摄像头预览
    this.mContainer.removeView( this.mPusherView );
    // With the view gone, the next startPreview builds a new one, and updatePusherView must wait
    // until then.
    this.mPusherView = null;
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void isPushing(JSONObject option, UniJSCallback callback) {
    boolean isPushing = this.mLivePusher.isPushing();

    JSONObject data = new JSONObject();
    data.put("status", true);
    data.put("isPushing", isPushing);
    // Replies with status plus the pusher's current isPushing value.
    callback.invoke(data);
  }
  @UniJSMethod(uiThread=false)
  public void setVideoQuality(JSONObject option, UniJSCallback callback) {
    // 控制摄像头采集图像清晰度
    if(!option.containsKey("quality")){ callbackParam(callback, "quality参数为必填"); return; }
    // getBooleanValue yields false for a missing key, so adjustBitrate is off unless sent. The
    // third argument to setVideoQuality is always false.
    boolean adjustBitrate = option.getBooleanValue("adjustBitrate");
    int quality = option.getIntValue("quality");
    // The script quality number goes through hyVideoQuality before it reaches the pusher.
    int hyVideoQuality = dataModel.hyVideoQuality( quality );
    this.mLivePusher.setVideoQuality(hyVideoQuality, adjustBitrate, false);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void switchCamera(JSONObject option, UniJSCallback callback) {
    // 切换前后摄像头
    this.mLivePusher.switchCamera();
    // Switches between front and back cameras and takes no options.
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setMirror(JSONObject option, UniJSCallback callback) {
    // 设置推流预览镜像
    Boolean isMirror = false; //是否开启镜像
    // Defaults to false, so a call without isMirror turns mirroring off.
    if(option.containsKey("isMirror")){ isMirror = option.getBooleanValue("isMirror"); }
    this.mLivePusher.setMirror(isMirror);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setRenderRotation(JSONObject option, UniJSCallback callback) {
    // 设置渲染视图旋转角度
    if(!option.containsKey("rotation")){ callbackParam(callback, "rotation参数为必填"); return; }
    int rotation = option.getIntValue("rotation");
    int hyRenderRotation = dataModel.hyRenderRotation( rotation );
    // The script rotation is mapped by hyRenderRotation before it is applied to the preview.
    this.mLivePusher.setRenderRotation(hyRenderRotation);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void toggleTorch(JSONObject option, UniJSCallback callback) {
    // 设置摄像头闪光灯开关
    boolean enable = option.getBooleanValue("enable");
    // A missing enable reads as false and turns the light off.
    this.mLivePusher.turnOnFlashLight(enable);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void getMaxZoom(JSONObject option, UniJSCallback callback) {
    // 获取双指放大的最大范围值
    int maxZoom = this.mLivePusher.getMaxZoom();
    // Replies with status true plus the pusher's maximum zoom value.
    JSONObject data = new JSONObject();
    data.put("status", true);
    data.put("maxZoom", maxZoom);
    callback.invoke(data);
  }

  @UniJSMethod(uiThread=false)
  public void setZoom(JSONObject option, UniJSCallback callback) {
    // 双指放大
    if(!option.containsKey("value")){ callbackParam(callback, "value参数为必填"); return; }
    int value = option.getIntValue("value");
    // The SDK's boolean goes back as status, so status false means the zoom was rejected; no code
    // is attached.
    boolean result = this.mLivePusher.setZoom(value);
    callbackSucc(callback, result);
  }

  @UniJSMethod(uiThread=false)
  public void setFocusPosition(JSONObject option, UniJSCallback callback) {
    // 点击对焦
    if(option.containsKey("x") && option.containsKey("y")){
      // Script numbers are read as doubles and narrowed to the floats that setFocusPosition takes.
      float x = (float) option.getDoubleValue("x");
      float y = (float) option.getDoubleValue("y");
      this.mLivePusher.setFocusPosition(x, y);
      callbackSucc(callback);
    }else{
      callbackParam(callback, "x和y参数为必填");
    }
  }

  @UniJSMethod(uiThread=false)
  public void setExposureCompensation(JSONObject option, UniJSCallback callback) {
    // 手动调整曝光补偿
    if(!option.containsKey("value")){ callbackParam(callback, "value参数为必填"); return; }
    float value = option.getFloatValue("value");
    // The value is read as a float and passed through with no range check.
    this.mLivePusher.setExposureCompensation(value);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setBeautyStyle(JSONObject option, UniJSCallback callback) {
    // All beauty methods share this gate and use mBeautyManager, which exists only after a
    // successful init.
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("mode")){ callbackParam(callback, "mode参数为必填"); return; }
    int mode = option.getIntValue("mode");
    // mode is mapped through hyBeautyStyle. level in the following setters is passed through
    // unchanged.
    int hyBeautyStyle = dataModel.hyBeautyStyle( mode );
    this.mBeautyManager.setBeautyStyle(hyBeautyStyle);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setBeautyLevel(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("level")){ callbackParam(callback, "level参数为必填"); return; }
    int level = option.getIntValue("level");
    // The level goes to the beauty manager without range checks.
    this.mBeautyManager.setBeautyLevel(level);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setWhitenessLevel(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("level")){ callbackParam(callback, "level参数为必填"); return; }
    int level = option.getIntValue("level");
    // Same pattern as setBeautyLevel, with whiteness passed straight through.
    this.mBeautyManager.setWhitenessLevel(level);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setRuddyLevel(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("level")){ callbackParam(callback, "level参数为必填"); return; }
    int level = option.getIntValue("level");
    // Same pattern, with the ruddy level.
    this.mBeautyManager.setRuddyLevel(level);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void enableSharpnessEnhancement(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    Boolean enable = false;
    if(option.containsKey("enable")){ enable = option.getBooleanValue("enable"); }
    // A missing enable defaults to false, which turns sharpness enhancement off.
    this.mBeautyManager.enableSharpnessEnhancement(enable);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setFilter(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("img")){ callbackParam(callback, "img参数为必填"); return; }
    // An unreadable file decodes to null, and that null is handed to setFilter as is.
    Bitmap bmp = BitmapFactory.decodeFile( option.getString("img") );
    this.mBeautyManager.setFilter(bmp);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setFilterStrength(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("strength")){ callbackParam(callback, "strength参数为必填"); return; }
    // The double is narrowed to float. There is no clamping, so the beauty manager receives
    // whatever script sends.
    float strength = (float) option.getDoubleValue("strength");
    this.mBeautyManager.setFilterStrength(strength);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setMute(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    Boolean isMute = false;
    if(option.containsKey("isMute")){ isMute = option.getBooleanValue("isMute"); }
    // A missing isMute defaults to false, so calling without it unmutes.
    this.mLivePusher.setMute(isMute);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void enableVoiceEarMonitor(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    Boolean enable = false;
    if(option.containsKey("enable")){ enable = option.getBooleanValue("enable"); }
    // Uses the audio-effect manager from init; a missing enable turns ear monitoring off.
    this.mAudioEffectManager.enableVoiceEarMonitor(enable);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setVoiceEarMonitorVolume(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("volume")){ callbackParam(callback, "volume参数为必填"); return; }
    int volume = option.getIntValue("volume");
    // The volume goes straight to the audio-effect manager.
    this.mAudioEffectManager.setVoiceEarMonitorVolume(volume);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setVoiceReverbType(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("mode")){ callbackParam(callback, "mode参数为必填"); return; }
    int mode = option.getIntValue("mode");
    // hyVoiceReverbType returns the SDK enum directly, not an int.
    TXAudioEffectManager.TXVoiceReverbType hyVoiceReverbType = dataModel.hyVoiceReverbType(mode);
    this.mAudioEffectManager.setVoiceReverbType(hyVoiceReverbType);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setVoiceChangerType(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("mode")){ callbackParam(callback, "mode参数为必填"); return; }
    int mode = option.getIntValue("mode");
    // The conversion method is named hyVoiceChangeType, without the r, and also returns the enum.
    TXAudioEffectManager.TXVoiceChangerType txVoiceChangerType = dataModel.hyVoiceChangeType(mode);
    this.mAudioEffectManager.setVoiceChangerType( txVoiceChangerType );
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setVoiceCaptureVolume(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("volume")){ callbackParam(callback, "volume参数为必填"); return; }
    int volume = option.getIntValue("volume");
    // Sets the capture volume with no range check.
    this.mAudioEffectManager.setVoiceCaptureVolume(volume);
    callbackSucc(callback);
  }

  /**
   * Holds one callback for all music ids. A second registration redirects events from every
   * earlier observer to the newer callback, because each observer reads the shared field.
   */
  @UniJSMethod(uiThread=false)
  public void setMusicListener(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id")){ callbackParam(callback, "id参数为必填"); return; }
    this.mMusicListenCallback = callback;
    int id = option.getIntValue("id");

    this.mMusicListener = new TXAudioEffectManager.TXMusicPlayObserver() {
      @Override
      public void onStart(int musicId, int errCode) {
        if(null == mMusicListenCallback) return;
        JSONObject data = new JSONObject();
        data.put("eventType", "onStart");
        // Reports the id captured at registration rather than the musicId the SDK passes in.
        data.put("id", id);
        data.put("errCode", errCode);
        mMusicListenCallback.invokeAndKeepAlive(data);
      }

      @Override
      public void onPlayProgress(int musicId, long curPtsMS, long durationMS) {
        if(null == mMusicListenCallback) return;
        JSONObject data = new JSONObject();
        data.put("eventType", "onProgress");
        data.put("id", id);
        // Progress and duration are forwarded in milliseconds under progressMs and durationMs.
        data.put("progressMs", curPtsMS);
        data.put("durationMs", durationMS);
        mMusicListenCallback.invokeAndKeepAlive(data);
      }

      @Override
      public void onComplete(int musicId, int errCode) {
        if(null == mMusicListenCallback) return;
        JSONObject data = new JSONObject();
        data.put("eventType", "onComplete");
        data.put("id", id);
        data.put("errCode", errCode);
        mMusicListenCallback.invokeAndKeepAlive(data);
      }
    };
    // The observer is attached under this id, so only music started with the same id reports here.
    this.mAudioEffectManager.setMusicObserver(id, mMusicListener);
    JSONObject data = new JSONObject();
    data.put("status", true);
    // The first reply confirms registration; later replies carry eventType onStart, onProgress or
    // onComplete.
    this.mMusicListenCallback.invokeAndKeepAlive(data);
  }

  @UniJSMethod(uiThread=false)
  public void removeMusicListener(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id")){ callbackParam(callback, "id参数为必填"); return; }
    int id = option.getIntValue("id");

    // This clears the shared callback for every id, while only this id's observer is detached
    // below.
    if (null != this.mMusicListenCallback) { mMusicListenCallback = null; }
    this.mAudioEffectManager.setMusicObserver(id, null);
    this.mMusicListener = null;
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void startPlayMusic(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id") || !option.containsKey("path")){ callbackParam(callback, "id和path参数为必填"); return; }
    int id = option.getIntValue("id");
    String path = option.getString("path");
    // id ties this track to setMusicListener and to the stop, pause, volume and seek calls that
    // follow.
    TXAudioEffectManager.AudioMusicParam audioMusicParam = new TXAudioEffectManager.AudioMusicParam(id, path);

    boolean publish = true;
    // publish defaults to true when absent; isShortFile below defaults to false through
    // getBooleanValue.
    if(option.containsKey("publish")){ publish = option.getBooleanValue("publish"); }
    audioMusicParam.publish = publish; //是否将音乐传到远端

    boolean isShortFile = option.getBooleanValue("isShortFile");
    audioMusicParam.isShortFile = isShortFile; //是否播放短音乐文件

    // loopCount, startTimeMS and endTimeMS are set only when present, so AudioMusicParam keeps its
    // own defaults otherwise.
    if(option.containsKey("loopCount")){
      int loopCount = option.getIntValue("loopCount");
      audioMusicParam.loopCount = loopCount; //循环次数
    }

    if(option.containsKey("startTimeMS")){
      long startTimeMS = option.getLongValue("startTimeMS");
      audioMusicParam.startTimeMS = startTimeMS; //起始时间，单位为毫秒
    }

    if(option.containsKey("endTimeMS")) {
      long endTimeMS = option.getLongValue("endTimeMS");
      audioMusicParam.endTimeMS = endTimeMS; //结束时间，单位为毫秒
    }

    // The boolean from startPlayMusic becomes status, so false is a refusal with no code.
    boolean result = this.mAudioEffectManager.startPlayMusic(audioMusicParam);
    callbackSucc(callback, result);
  }

  @UniJSMethod(uiThread=false)
  public void stopPlayMusic(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id")){ callbackParam(callback, "id参数为必填"); return; }
    int id = option.getIntValue("id");
    // Stops the track with this id.
    this.mAudioEffectManager.stopPlayMusic(id);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void pausePlayMusic(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id")){ callbackParam(callback, "id参数为必填"); return; }
    int id = option.getIntValue("id");
    // Pauses by id; resumePlayMusic continues it.
    this.mAudioEffectManager.pausePlayMusic(id);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void resumePlayMusic(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id")){ callbackParam(callback, "id参数为必填"); return; }
    int id = option.getIntValue("id");
    // Resumes the track with this id.
    this.mAudioEffectManager.resumePlayMusic(id);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setMusicPublishVolume(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id") || !option.containsKey("volume")){ callbackParam(callback, "id和volume参数为必填"); return; }
    int id = option.getIntValue("id");
    int volume = option.getIntValue("volume");
    // Publish volume is per id, separate from the playout volume set by setMusicPlayoutVolume.
    this.mAudioEffectManager.setMusicPublishVolume(id, volume);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setMusicPlayoutVolume(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id") || !option.containsKey("volume")){ callbackParam(callback, "id和volume参数为必填"); return; }
    int id = option.getIntValue("id");
    int volume = option.getIntValue("volume");
    // Playout volume is per id.
    this.mAudioEffectManager.setMusicPlayoutVolume(id, volume);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setAllMusicVolume(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("volume")){ callbackParam(callback, "volume参数为必填"); return; }
    int volume = option.getIntValue("volume");
    // Applies one volume to all music tracks.
    this.mAudioEffectManager.setAllMusicVolume(volume);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setMusicSpeedRate(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id") || !option.containsKey("speedRate")){ callbackParam(callback, "id和speedRate参数为必填"); return; }
    int id = option.getIntValue("id");
    float speedRate = option.getFloatValue("speedRate");
    // speedRate is read as a float and passed through.
    this.mAudioEffectManager.setMusicSpeedRate(id, speedRate);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setMusicPitch(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id") || !option.containsKey("pitch")){ callbackParam(callback, "id和pitch参数为必填"); return; }
    int id = option.getIntValue("id");
    float pitch = option.getFloatValue("pitch");
    // pitch is read as a float.
    this.mAudioEffectManager.setMusicPitch(id, pitch);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void getMusicCurrentPosInMS(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id")){ callbackParam(callback, "id参数为必填"); return; }
    int id = option.getIntValue("id");
    long pos = this.mAudioEffectManager.getMusicCurrentPosInMS(id);
    // -1 from the SDK is reported as failure with code 911 instead of as a position.
    if(pos == -1){ callbackFail(callback, "获取失败"); return; }

    JSONObject data = new JSONObject();
    data.put("status", true);
    data.put("pos", pos);
    callback.invoke(data);
  }

  @UniJSMethod(uiThread=false)
  public void seekMusicToPosInMS(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("id") || !option.containsKey("pts")){ callbackParam(callback, "id和pts参数为必填"); return; }
    int id = option.getIntValue("id");
    // pts is read as an int even though positions elsewhere are longs, so values are limited to
    // the int range.
    int pts = option.getIntValue("pts");
    this.mAudioEffectManager.seekMusicToPosInMS(id, pts);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void getMusicDurationInMS(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("path")){ callbackParam(callback, "path参数为必填"); return; }
    String path = option.getString("path");
    long duration = this.mAudioEffectManager.getMusicDurationInMS(path);
    // -1 is treated as failure with code 911, the same way as the position lookup.
    if(duration == -1){ callbackFail(callback, "获取失败"); return; }

    JSONObject data = new JSONObject();
    data.put("status", true);
    data.put("duration", duration);
    callback.invoke(data);
  }

  /**
   * Like the push listener, it stores the callback, replies {status:true} through
   * invokeAndKeepAlive and then streams volume events.
   */
  @UniJSMethod(uiThread=false)
  public void setVolumeEvaluationListener(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    this.mVolumeEvaluationCallback = callback;

    this.mVolumeEvaluationListener = new TXLivePusher.ITXAudioVolumeEvaluationListener() {
      @Override
      public void onAudioVolumeEvaluationNotify(int volume) {
        // The null check lets removeVolumeEvaluationListener mute events by clearing the field.
        if(null == mVolumeEvaluationCallback) return;
        JSONObject data = new JSONObject();
        data.put("eventType", "onAudioVolumeEvaluationNotify");
        data.put("volume", volume);
        mVolumeEvaluationCallback.invokeAndKeepAlive(data);
      }
    };

    // Registers on the pusher, so init must have run.
    this.mLivePusher.setAudioVolumeEvaluationListener(this.mVolumeEvaluationListener);

    JSONObject data = new JSONObject();
    data.put("status", true);
    this.mVolumeEvaluationCallback.invokeAndKeepAlive(data);
  }

  @UniJSMethod(uiThread=false)
  public void removeVolumeEvaluationListener(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if (null != this.mVolumeEvaluationCallback) { mVolumeEvaluationCallback = null; }
    // Unsets the listener with the pusher after the field is cleared.
    this.mLivePusher.setAudioVolumeEvaluationListener(null);
    this.mVolumeEvaluationListener = null;
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void enableVolumeEvaluation(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    // A missing interval replies through callbackFail with code 911, unlike the 110 used by the
    // other required-option checks.
    if(!option.containsKey("interval")){ callbackFail(callback, "interval参数为必填"); return; }
    int interval = option.getIntValue("interval");
    // The interval goes straight to enableAudioVolumeEvaluation.
    this.mLivePusher.enableAudioVolumeEvaluation(interval);
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void setRecordListener(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    // Stores the callback in the shared field read by all three record events.
    this.mRecordListenCallback = callback;

    this.mRecordListener = new TXRecordCommon.ITXVideoRecordListener() {
      @Override
      public void onRecordEvent(final int event, Bundle param) {
        if(null == mRecordListenCallback) return;
        JSONObject jsParam = new JSONObject();
        for(String key : param.keySet()) { jsParam.put(key, param.get(key)); }

        JSONObject data = new JSONObject();
        data.put("eventType", "onRecordEvent");
        // Only the Bundle is forwarded, under the key event; the int event code is not included.
        data.put("event", jsParam);
        mRecordListenCallback.invokeAndKeepAlive(data);
      }

      @Override
      public void onRecordProgress(long milliSecond) {
        if(null == mRecordListenCallback) return;
        JSONObject data = new JSONObject();
        data.put("eventType", "onRecordProgress");
        data.put("progress", milliSecond);
        mRecordListenCallback.invokeAndKeepAlive(data);
      }

      @Override
      public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        if(null == mRecordListenCallback) return;
        // jsRecordResult converts the SDK result object into the JSON object that script receives.
        JSONObject jsResult = dataModel.jsRecordResult( result );

        JSONObject data = new JSONObject();
        data.put("eventType", "onRecordComplete");
        data.put("result", jsResult);
        mRecordListenCallback.invokeAndKeepAlive(data);
      }
    };
    // Attaches the record listener to the pusher.
    this.mLivePusher.setVideoRecordListener(this.mRecordListener);

    JSONObject data = new JSONObject();
    data.put("status", true);
    // Uses the callback parameter, which here is the same object stored in mRecordListenCallback.
    callback.invokeAndKeepAlive(data);
  }

  @UniJSMethod(uiThread=false)
  public void removeRecordListener(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if (null != this.mRecordListenCallback) { mRecordListenCallback = null; }
    // Detaches the record listener from the pusher once the callback field has been cleared.
    this.mLivePusher.setVideoRecordListener(null);
    this.mRecordListener = null;
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void startRecord(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    if(!option.containsKey("path")){ callbackParam(callback, "path参数为必填"); return; }
    // Joins docPath and the relative path with a slash. docPath "/a/doc" and path "clip.mp4" give
    // "/a/doc/clip.mp4"; docPath is set only by an init that got that far.
    String path = this.docPath +"/"+ option.getString("path");
    int result = this.mLivePusher.startRecord( path );

    if(result == 0){
      callbackSucc(callback);
    }else{
      String msg = "开始录制失败";
      // Known SDK codes get specific messages (-1 path, -2 already recording, -3 not pushing); any
      // other non-zero code keeps the generic message. The raw code is always returned.
      if(result == -1){ msg="path值为空"; }
      else if(result == -2){ msg="上次录制尚未结束，请先调用 stopRecord"; }
      else if(result == -3){ msg="推流尚未开始"; }
      callbackFail(callback, result, msg);
    }
  }

  @UniJSMethod(uiThread=false)
  public void stopRecord(JSONObject option, UniJSCallback callback) {
    if(!this.isAuth){ callbackParam(callback, "您未注册sdktoken平台应用, 请先开通"); return; }
    // Stops recording. The result arrives through onRecordComplete if a record listener is set.
    this.mLivePusher.stopRecord();
    callbackSucc(callback);
  }

  @UniJSMethod(uiThread=false)
  public void snapshot(JSONObject option, UniJSCallback callback) {
    // Not gated by isAuth. The reply is sent later from the snapshot listener, not before this
    // method returns.
    this.mLivePusher.snapshot(new TXLivePusher.ITXSnapshotListener() {
      @Override
      public void onSnapshot(Bitmap bmp) {
        // 截图交由数据层保存，返回保存路径
        String relativePath = "tencentLivePusher/" + UUID.randomUUID().toString() + ".png";
        // A random UUID name keeps snapshots from overwriting each other. jsImage saves the bitmap
        // and returns the path that is sent back.
        String path = dataModel.jsImage(bmp, relativePath);

        JSONObject data = new JSONObject();
        data.put("status", true);
        data.put("path", path);
        // Uses invoke rather than invokeAndKeepAlive, so each snapshot call replies once.
        callback.invoke(data);
      }
    });
  }

  @UniJSMethod(uiThread=false)
  public void sendMessageEx(JSONObject option, UniJSCallback callback) {
    if(!option.containsKey("msg")){ callbackParam(callback, "msg参数为必填"); return; }
    String msg = option.getString("msg");
    boolean result = false;
    try {
      // UTF-8 support is guaranteed on Java platforms, so the catch does not run in practice; if
      // it did, result would stay false.
      result = this.mLivePusher.sendMessageEx( msg.getBytes("UTF-8") );
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // The SDK's boolean is reported as status.
    callbackSucc(callback, result);
  }


  // *********************************** 内部使用方法 ***********************************
  private void setLicenceUrl(String url, String key){
    // Applies the licence through the TXLiveBase singleton, using this component's context.
    TXLiveBase.getInstance().setLicence(getContext(), url, key);
  }
  // 权限检测
  private boolean checkPermission() {
  // Below Android 6.0 permissions are granted at install, so the method goes straight to returning
  // true.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    List<String> permissions = new ArrayList<String>();
    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      permissions.add(Manifest.permission.CAMERA);
    }
    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
      permissions.add(Manifest.permission.RECORD_AUDIO);
    }
    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      permissions.add(Manifest.permission.READ_PHONE_STATE);
    }
    if (permissions.size() != 0) {
      // Asks for every missing permission in a single request tagged 100. The outcome is delivered
      // to the activity later, so false only means a request was made.
      ActivityCompat.requestPermissions((Activity)getContext(), permissions.toArray(new String[0]), 100);
      return false;
    }
  }
    // Reached when nothing is missing, or when the device runs a version below Android 6.0.
    return true;
  }
  // 按屏幕密度换算尺寸
  public int dipToPix(int dipValue) {
    // Scales by densityDpi divided by DENSITY_DEFAULT (160), then truncates. At 420 dpi, 10 dip
    // becomes (int) 26.25 = 26 px.
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    display.getMetrics(metrics);
    float density = metrics.densityDpi;
    return (int) (dipValue * (density / DisplayMetrics.DENSITY_DEFAULT));
  }

  /**
   * Error reply shape {code, msg}. It has no status key, which is how script can tell an error
   * reply from a success reply.
   */
  private void callbackParam(UniJSCallback callback, int code, String msg) {
    JSONObject data = new JSONObject();
    data.put("code", code);
    data.put("msg", msg);
    callback.invoke(data);
  }

  private void callbackParam(UniJSCallback callback, String msg) {
    // Code 110 is used for missing options and for the isAuth gate.
    callbackParam(callback, 110, msg);
  }

  /**
   * Success-shape reply {status}. status may be false when an SDK boolean is passed in, as in
   * setZoom or startPlayMusic.
   */
  private void callbackSucc(UniJSCallback callback,final Boolean status) {
    JSONObject data = new JSONObject();
    data.put("status", status);
    callback.invoke(data);
  }

  private void callbackSucc(UniJSCallback callback) {
    callbackSucc(callback, true);
  }

  /**
   * Same {code, msg} shape as callbackParam, so script tells failures from parameter errors only
   * by the code.
   */
  private void callbackFail(UniJSCallback callback, int code, String msg) {
    JSONObject data = new JSONObject();
    data.put("code", code);
    data.put("msg", msg);
    callback.invoke(data);
  }

  private void callbackFail(UniJSCallback callback, String msg) {
    // Code 911 is used for SDK-side failures and for a few required-option checks such as rect and
    // interval.
    callbackFail(callback, 911, msg);
  }
}
