/*
 * Maps numeric option codes from the calling layer onto pusher settings and audio-effect enums,
 * and turns recording results and bitmaps into values that layer can read. The int lookups return
 * -1 and the enum lookups return null for any code they do not list, so callers must check the
 * result before passing it on. One lazily created instance keeps docPath, which setPath must fill
 * before jsImage writes under it. Apart from docPath, the methods share no state and can be called
 * in any order.
 */
package com.garviren.tencentlive;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RYLivePusherDataModel {
    /**
     * Created on the first getInstance call and returned by each later one.
     */
    public static RYLivePusherDataModel instance;

    /**
     * Root for images written by jsImage; null until setPath runs.
     */
    private String docPath;

    public static RYLivePusherDataModel getInstance() {
        if (instance == null) {
            instance = new RYLivePusherDataModel();
        }
        return instance;
    }

    /**
     * Creates the directory and any missing parents; an existing one is left as is.
     */
    public void setPath(String path) {
        this.docPath = path;
        File doc = new File(this.docPath);
        if (!doc.exists()) {
            doc.mkdirs();
        }
    }

    /**
     * Code n from 0 to 6 selects TXLiveVoiceReverbType_n, e.g. 3 gives TXLiveVoiceReverbType_3;
     * any other code returns null.
     */
    public TXAudioEffectManager.TXVoiceReverbType hyVoiceReverbType(int hyCode) {
        TXAudioEffectManager.TXVoiceReverbType voiceReverbType = null;
        switch (hyCode) {
            case 0: {
                voiceReverbType = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_0;
                break;
            }
            case 1: {
                voiceReverbType = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_1;
                break;

            }
            case 2: {
                voiceReverbType = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_2;
                break;

            }
            case 3: {
                voiceReverbType = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_3;
                break;

            }
            case 4: {
                voiceReverbType = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_4;
                break;

            }
            case 5: {
                voiceReverbType = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_5;
                break;

            }
            case 6: {
                voiceReverbType = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_6;
                break;
            }
        }
        return voiceReverbType;

    }

    // 变声枚举
    public TXAudioEffectManager.TXVoiceChangerType hyVoiceChangeType(int hyCode) {
        TXAudioEffectManager.TXVoiceChangerType voiceChangerType = null;
        switch (hyCode) {
            case 0: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_0;
                break;
            }
            case 1: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_1;
                break;
            }
            case 2: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_2;
                break;
            }
            case 3: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_3;
                break;
            }
            case 4: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_4;
                break;
            }
            case 5: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_5;
                break;
            }
            case 6: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_6;
                break;
            }
            case 7: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_7;
                break;
            }
            case 8: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_8;
                break;
            }
            case 9: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_9;
                break;
            }
            case 10: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_10;
                break;
            }
            case 11: {
                voiceChangerType = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_11;
                break;
            }
        }

        return voiceChangerType;
    }

    /**
     * Copies the result's fields unchanged, including the raw file paths; unlike the player model,
     * no file is moved, retCode is not remapped, and the cover is sent as "coverPath". A null
     * result gives an empty object.
     */
    public JSONObject jsRecordResult(TXRecordCommon.TXRecordResult result) {
        if (result == null) {
            return new JSONObject();
        }
        JSONObject obj = new JSONObject();
        obj.put("coverPath", result.coverPath);
        obj.put("videoPath", result.videoPath);
        obj.put("retCode", result.retCode);
        obj.put("descMsg", result.descMsg);
        return obj;
    }

    /**
     * Writes the bitmap at quality 100 to docPath/relativePath, replacing any older file. It
     * returns "_doc/" plus relativePath, or "" if an IOException occurs while opening or writing.
     */
    public String jsImage(Bitmap image, String relativePath) {
        String filePathInDoc = docPath + "/" + relativePath;
        File file = new File(filePathInDoc);
        File parentDirectory = file.getParentFile();
        if (!parentDirectory.exists()) {
            parentDirectory.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // try-with-resources closes the stream on both the return path and the exception path.
        try (FileOutputStream output = new FileOutputStream(file)) {
            // A "jpeg" or "jpg" extension (any case) selects JPEG, and any other one PNG.
            int extStart = relativePath.lastIndexOf(".");
            // Without a '.' the index is -1 and the whole path is compared, so "snap" is written
            // as PNG.
            String extension = relativePath.substring(extStart + 1);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            if (extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (extension.equalsIgnoreCase("png")) {
                format = Bitmap.CompressFormat.PNG;
            }
            image.compress(format, 100, output);
            output.flush();
            // The path is relative to docPath with a "_doc/" prefix, e.g. "snap/a.jpg" gives
            // "_doc/snap/a.jpg".
            return "_doc/" + relativePath;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 音频采样率
    public int hyAudioSampleRate(int hyCode) {
        int audioSampleRate = -1;
        switch (hyCode) {
            case 0: {
                audioSampleRate = 8000;
                break;
            }
            case 1: {
                audioSampleRate = 16000;
                break;
            }
            case 2: {
                audioSampleRate = 32000;
                break;
            }
            case 3: {
                audioSampleRate = 44100;
                break;
            }
            case 4: {
                audioSampleRate = 48000;
                break;
            }
        }
        return audioSampleRate;
    }

    // 音频类型
    public int hyAudioVolumeType(int hyCode) {
        int audioVolumeType = -1;
        switch (hyCode) {
            case 0: {
                audioVolumeType = 0;
                break;
            }
            case 1: {
                audioVolumeType = 1;
                break;
            }
            case 2: {
                audioVolumeType = 2;
                break;
            }
        }

        return audioVolumeType;
    }

    //自动调整视频码率策略
    public int hyAutoAdjustBitrateStrategy(int hyCode) {
        int autoAdjustBitrateStrategy = -1;
        switch (hyCode) {
            case 0: {
                autoAdjustBitrateStrategy = 0;
                break;
            }
            case 5: {
                autoAdjustBitrateStrategy = 1;
                break;
            }
        }
        return autoAdjustBitrateStrategy;
    }

    /**
     * Code 2 maps to 3, not 2, so the value 2 is never produced; 0 and 1 pass through.
     */
    public int hyBeautyStyle(int hyCode) {
        int beautyStyle = -1;
        switch (hyCode) {
            case 0: {
                beautyStyle = 0;
                break;
            }
            case 1: {
                beautyStyle = 1;
                break;
            }
            case 2: {
                beautyStyle = 3;
                break;
            }
        }
        return beautyStyle;
    }

    /**
     * Codes 0 to 3 give 1, 2, 4 and 8, which equals 1 shifted left by the code, e.g. 2 gives 4;
     * others give -1.
     */
    public int hyCustomMode(int hyCode) {
        int customMode = -1;
        switch (hyCode) {
            case 0: {
                customMode = 1;
                break;
            }
            case 1: {
                customMode = 2;
                break;
            }
            case 2: {
                customMode = 4;
                break;
            }
            case 3: {
                customMode = 8;
                break;
            }

        }
        return customMode;
    }

    /**
     * The two codes swap: 0 gives 1 and 1 gives 0; others give -1.
     */
    public int hyEncodeOpt(int hyCode) {
        int encodeOpt = -1;
        switch (hyCode) {
            case 0: {
                encodeOpt = 1;
                break;
            }
            case 1: {
                encodeOpt = 0;
                break;
            }
        }
        return encodeOpt;
    }

    /**
     * Codes 0 to 3 pass through unchanged; others give -1.
     */
    public int hyHomeOrientation(int hyCode) {
        int homeOrientation = -1;
        switch (hyCode) {
            case 0: {
                homeOrientation = 0;
                break;
            }
            case 1: {
                homeOrientation = 1;
                break;
            }
            case 2: {
                homeOrientation = 2;
                break;
            }
            case 3: {
                homeOrientation = 3;
                break;
            }
        }
        return homeOrientation;
    }

    /**
     * Codes 0 to 2 pass through unchanged; others give -1.
     */
    public int hyMirrorType(int hyCode) {
        int mirrorType = -1;
        switch (hyCode) {
            case 0: {
                mirrorType = 0;
                break;
            }
            case 1: {
                mirrorType = 1;
                break;
            }
            case 2: {
                mirrorType = 2;
                break;
            }
        }
        return mirrorType;
    }

    /**
     * Codes 0 to 2 each rise by one, e.g. 2 gives 3; others give -1.
     */
    public int hyPauseFlag(int hyCode) {
        int pauseFlag = -1;
        switch (hyCode) {
            case 0: {
                pauseFlag = 1;
                break;
            }
            case 1: {
                pauseFlag = 2;
                break;
            }
            case 2: {
                pauseFlag = 3;
                break;
            }
        }
        return pauseFlag;
    }

    /**
     * Codes 0 to 3 give the code times 90, e.g. 3 gives 270; others give -1.
     */
    public int hyRenderRotation(int hyCode) {
        int renderRotation = -1;
        switch (hyCode) {
            case 0: {
                renderRotation = 0;
                break;
            }
            case 1: {
                renderRotation = 90;
                break;
            }
            case 2: {
                renderRotation = 180;
                break;
            }
            case 3: {
                renderRotation = 270;
                break;
            }
        }
        return renderRotation;
    }

    /**
     * Codes 0 to 6 give the code plus one, e.g. 6 gives 7; others give -1.
     */
    public int hyVideoQuality(int hyCode) {
        int videoQuality = -1;
        switch (hyCode) {
            case 0: {
                videoQuality = 1;
                break;
            }
            case 1: {
                videoQuality = 2;
                break;
            }
            case 2: {
                videoQuality = 3;
                break;
            }
            case 3: {
                videoQuality = 4;
                break;
            }
            case 4: {
                videoQuality = 5;
                break;
            }
            case 5: {
                videoQuality = 6;
                break;
            }
            case 6: {
                videoQuality = 7;
                break;
            }
        }
        return videoQuality;
    }

    /**
     * Codes 0 to 2 pass through, while 3 gives 30; others give -1.
     */
    public int hyVideoResolution(int hyCode) {
        int videoResolution = -1;
        switch (hyCode) {
            case 0: {
                videoResolution = 0;
                break;
            }
            case 1: {
                videoResolution = 1;
                break;
            }
            case 2: {
                videoResolution = 2;
                break;
            }
            case 3: {
                videoResolution = 30;
                break;
            }
        }
        return videoResolution;
    }

}
