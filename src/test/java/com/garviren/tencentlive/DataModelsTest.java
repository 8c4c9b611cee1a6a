/*
 * Checks how the three data-model singletons turn the plugin's integer codes, SDK record results,
 * bitrate lists and bitmaps into SDK values and JSON replies. Code maps go through assertMap,
 * which walks each map upward from code -1. Record results and bitrate lists are also checked for
 * their null and empty cases. Images are written under a doc folder. Because the models come from
 * getInstance, each test that writes files first points them at its own temporary folder with
 * setPath.
 */
package com.garviren.tencentlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.ugc.TXRecordCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.IntUnaryOperator;

@RunWith(RobolectricTestRunner.class)
public class DataModelsTest {
    /**
     * A new folder is made for each test, and the record and image tests put their doc folder
     * under its root, so their files go away after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Each row: the map, then the answers for the codes -1, 0, 1, 2, ... */
    private static void assertMap(String name, IntUnaryOperator map, int... answers) {
        // Index i checks code i - 1. For answers -1, 0, 1, -1 the map must give -1 for code -1, 0
        // for code 0, 1 for code 1 and -1 for code 2.
        for (int i = 0; i < answers.length; i++) {
            // The message names the map and the code, such as hyRenderMode(1), so a failure shows
            // which entry broke.
            assertEquals(name + "(" + (i - 1) + ")", answers[i], map.applyAsInt(i - 1));
        }
    }

    @Test
    public void livePlayerCodeMaps() {
        RYLivePlayerDataModel model = RYLivePlayerDataModel.getInstance();
        // Every row here starts and ends with -1, so both code -1 and the first code past the
        // known range must fall back to -1.
        assertMap("hyAudioRoute", model::hyAudioRoute, -1, 0, 1, -1);
        // Code 0 has no record type and answers -1, so only code 1 maps.
        assertMap("hyRecordType", model::hyRecordType, -1, -1, 1, -1);
        assertMap("hyRenderMode", model::hyRenderMode, -1, 0, 1, -1);
        // The live player turns code 1 into 270 and code 3 into 90. The vod player and pusher
        // below do the reverse, with code 1 giving 90.
        assertMap("hyRenderRotation", model::hyRenderRotation, -1, 0, 270, 180, 90, -1);
    }

    @Test
    public void vodPlayerCodeMaps() {
        RYVodPlayerDataModel model = RYVodPlayerDataModel.getInstance();
        assertMap("hyPlayerType", model::hyPlayerType, -1, 0, 1, -1);
        // The vod render mode swaps the two codes, so 0 gives 1 and 1 gives 0, unlike the live
        // player.
        assertMap("hyRenderMode", model::hyRenderMode, -1, 1, 0, -1);
        assertMap("hyRenderRotation", model::hyRenderRotation, -1, 0, 90, 180, 270, -1);
    }

    @Test
    public void pusherCodeMaps() {
        RYLivePusherDataModel model = RYLivePusherDataModel.getInstance();
        assertMap("hyAudioSampleRate", model::hyAudioSampleRate, -1, 8000, 16000, 32000, 44100, 48000, -1);
        assertMap("hyAudioVolumeType", model::hyAudioVolumeType, -1, 0, 1, 2, -1);
        // Only codes 0 and 5 are mapped, to 0 and 1, and codes 1 to 4 in between answer -1.
        assertMap("hyAutoAdjustBitrateStrategy", model::hyAutoAdjustBitrateStrategy, -1, 0, -1, -1, -1, -1, 1, -1);
        assertMap("hyBeautyStyle", model::hyBeautyStyle, -1, 0, 1, 3, -1);
        assertMap("hyCustomMode", model::hyCustomMode, -1, 1, 2, 4, 8, -1);
        assertMap("hyEncodeOpt", model::hyEncodeOpt, -1, 1, 0, -1);
        assertMap("hyHomeOrientation", model::hyHomeOrientation, -1, 0, 1, 2, 3, -1);
        assertMap("hyMirrorType", model::hyMirrorType, -1, 0, 1, 2, -1);
        assertMap("hyPauseFlag", model::hyPauseFlag, -1, 1, 2, 3, -1);
        assertMap("hyRenderRotation", model::hyRenderRotation, -1, 0, 90, 180, 270, -1);
        assertMap("hyVideoQuality", model::hyVideoQuality, -1, 1, 2, 3, 4, 5, 6, 7, -1);
        // Code 3 gives 30, not 3, so the resolution values are not a plain run of the codes.
        assertMap("hyVideoResolution", model::hyVideoResolution, -1, 0, 1, 2, 30, -1);
        // Codes 0 to 6 pick the reverb constant with the same ordinal, and codes 0 to 11 pick the
        // voice-changer constant. The first code past each range, 7 and 12, gives null rather than
        // -1 because these maps return enum values.
        for (int code = 0; code < 7; code++) {
            assertEquals(TXAudioEffectManager.TXVoiceReverbType.values()[code], model.hyVoiceReverbType(code));
        }
        for (int code = 0; code < 12; code++) {
            assertEquals(TXAudioEffectManager.TXVoiceChangerType.values()[code], model.hyVoiceChangeType(code));
        }
        assertNull(model.hyVoiceReverbType(7));
        assertNull(model.hyVoiceChangeType(12));
    }

    @Test
    public void pusherRecordResultPassesThePathsAndCodeThrough() {
        RYLivePusherDataModel model = RYLivePusherDataModel.getInstance();
        // A null result gives an empty JSON object, not null.
        assertEquals(new JSONObject(), model.jsRecordResult(null));
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        // The pusher passes retCode through unchanged, so -2 stays -2, while the live player below
        // maps it.
        result.retCode = -2;
        result.videoPath = "/tmp/v.mp4";
        JSONObject js = model.jsRecordResult(result);
        assertEquals(-2, js.get("retCode"));
        assertEquals("/tmp/v.mp4", js.get("videoPath"));
    }

    @Test
    public void livePlayerRecordResultMovesTheFilesIntoTheDocFolderAndMapsRetCode() throws Exception {
        RYLivePlayerDataModel model = RYLivePlayerDataModel.getInstance();
        // doc is not created here, so jsRecordResult has to produce doc/tencentLivePlayer/record
        // itself for the file to land there.
        File doc = new File(folder.getRoot(), "doc");
        model.setPath(doc.getPath());
        File video = folder.newFile("v.mp4");
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = video.getPath();
        // This cover file never exists, and the reply's coverImage is then an empty string.
        result.coverPath = new File(folder.getRoot(), "missing.jpg").getPath();
        result.descMsg = "done";
        // The video is moved, not copied: the reply path is relative to _doc, the source file is
        // gone and the target is a file under doc.
        JSONObject js = model.jsRecordResult(result);
        assertEquals("_doc/tencentLivePlayer/record/v.mp4", js.get("videoPath"));
        assertFalse(video.exists());
        assertTrue(new File(doc, "tencentLivePlayer/record/v.mp4").isFile());
        assertEquals("", js.get("coverImage"));
        assertEquals("done", js.get("descMsg"));

        // Each pair is an SDK retCode and the expected reply code: 0 stays 0, -1 and -2 become 1
        // and 2, and -3 falls back to -1.
        int[][] codes = {{0, 0}, {-1, 1}, {-2, 2}, {-3, -1}};
        for (int[] code : codes) {
            result.retCode = code[0];
            // A null video path and an empty cover path keep these passes from touching the file
            // moved above, so only retCode is compared.
            result.videoPath = null;
            result.coverPath = "";
            assertEquals(code[1], model.jsRecordResult(result).get("retCode"));
        }
    }

    @Test
    public void bitrateListsOfNullEmptyAndFilledLists() {
        RYVodPlayerDataModel model = RYVodPlayerDataModel.getInstance();
        // Null and empty lists both serialise as an empty array.
        assertEquals("[]", model.jsBitrateItemList(null).toJSONString());
        assertEquals("[]", model.jsBitrateItemList(Collections.emptyList()).toJSONString());
        TXBitrateItem item = new TXBitrateItem();
        item.index = 1;
        item.width = 1280;
        item.height = 720;
        item.bitrate = 2000;
        // The four fields keep their own names, and a null item becomes an empty object in its
        // slot instead of being dropped.
        assertEquals(JSON.parseArray("[{\"index\":1,\"width\":1280,\"height\":720,\"bitrate\":2000},{}]"),
                model.jsBitrateItemList(Arrays.asList(item, null)));
    }

    @Test
    public void imagesWithAJpgNameAreJpegAndWithNoExtensionPng() throws Exception {
        // All three models write the same two names into the same folder. Each check reads the
        // file right after the model under test wrote it, so later models overwrite earlier files
        // without harm to the checks.
        File doc = folder.newFolder("doc");
        RYLivePlayerDataModel.getInstance().setPath(doc.getPath());
        RYVodPlayerDataModel.getInstance().setPath(doc.getPath());
        RYLivePusherDataModel.getInstance().setPath(doc.getPath());
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        List<BiFunction<Bitmap, String, String>> models = Arrays.asList(RYLivePlayerDataModel.getInstance()::jsImage,
                RYVodPlayerDataModel.getInstance()::jsImage, RYLivePusherDataModel.getInstance()::jsImage);
        for (BiFunction<Bitmap, String, String> jsImage : models) {
            for (String name : new String[]{"shots/a.jpg", "shots/b"}) {
                // The reply is the name prefixed with _doc/, and the shots subfolder, absent
                // before the first call, is made during jsImage.
                assertEquals("_doc/" + name, jsImage.apply(image, name));
                // Only the first byte is read, since it is enough to tell the two encodings apart.
                byte first = Files.readAllBytes(new File(doc, name).toPath())[0];
                assertEquals(name, name.endsWith(".jpg") ? (byte) 0xFF : (byte) 0x89, first); // JPEG, else PNG
            }
        }
    }
}
