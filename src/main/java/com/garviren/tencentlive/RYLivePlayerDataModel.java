/*
 * Turns recording results and bitmaps into values for the calling layer, and maps its numeric
 * option codes onto player settings. One lazily created instance keeps docPath, which setPath must
 * fill before jsRecordResult or jsImage run. Both methods place files under docPath and report
 * each one as "_doc/" plus its relative path, or as "" when the save or move fails. Each hy*
 * method is a standalone lookup that returns -1 for any code it does not list.
 */
package com.garviren.tencentlive;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RYLivePlayerDataModel {
    public static RYLivePlayerDataModel instance;

    /**
     * Root for saved files; null until setPath runs.
     */
    private String docPath;

    public static RYLivePlayerDataModel getInstance() {
        if (instance == null) {
            instance = new RYLivePlayerDataModel();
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
     * Keeps the text after the last '/', e.g. "/a/b/rec.mp4" gives "rec.mp4"; with no '/' the
     * index is -1 and the whole string comes back.
     */
    private String jsFileName(String filePath) {
        int fileNameStartIndex = filePath.lastIndexOf("/");
        return filePath.substring(fileNameStartIndex + 1);
    }

    // Moves the file into the doc directory and returns its "_doc/" path, or "" if the move failed
    private String jsFileWithPath(String filePath, String docRelativePath) {
        String filePathInDoc = docPath + "/" + docRelativePath;
        File targetFile = new File(filePathInDoc);
        File parentDirectory = targetFile.getParentFile();
        if (!parentDirectory.exists()) {
            parentDirectory.mkdirs();
        }
        // An older file under the same name is removed before the move.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        File sourceFile = new File(filePath);
        // renameTo moves the file, so on success the source path no longer holds it.
        boolean success = sourceFile.renameTo(targetFile);
        if (success) {
            return "_doc/" + docRelativePath;
        }
        return "";
    }

    /**
     * Both files land in "tencentLivePlayer/record/" under docPath with their own names, e.g.
     * "/tmp/abc.mp4" becomes "_doc/tencentLivePlayer/record/abc.mp4". A null or empty path, or a
     * failed move, leaves that field as "". The cover is sent under "coverImage".
     */
    public JSONObject jsRecordResult(TXRecordCommon.TXRecordResult result) {
        JSONObject object = new JSONObject();
        String videoPath = "";
        if (result.videoPath != null && result.videoPath.length() > 0) {
            String videoFileName = jsFileName(result.videoPath);
            String relativePath = "tencentLivePlayer/record/" + videoFileName;
            videoPath = jsFileWithPath(result.videoPath, relativePath);
        }
        String coverPath = "";
        if (result.coverPath != null && result.coverPath.length() > 0) {
            String fileName = jsFileName(result.coverPath);
            String relativePath = "tencentLivePlayer/record/" + fileName;
            coverPath = jsFileWithPath(result.coverPath, relativePath);
        }
        object.put("retCode", jsRecordResultCode(result.retCode));
        object.put("descMsg", result.descMsg);
        object.put("coverImage", coverPath);
        object.put("videoPath", videoPath);
        return object;
    }

    /**
     * Writes the bitmap at quality 100 to docPath/relativePath after removing any older file
     * there. The "_doc/" path is returned once compress and flush finish without an IOException,
     * and "" otherwise.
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
        try (FileOutputStream output = new FileOutputStream(file)) {
            // The format comes from the text after the last '.': "jpeg" or "jpg" (any case) gives
            // JPEG, and any other text gives PNG.
            int extStart = relativePath.lastIndexOf(".");
            // With no '.' the index is -1 and the whole path becomes the extension, so
            // "shots/frame" is saved as PNG.
            String extension = relativePath.substring(extStart + 1);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            if (extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (extension.equalsIgnoreCase("png")) {
                format = Bitmap.CompressFormat.PNG;
            }
            image.compress(format, 100, output);
            output.flush();
            return "_doc/" + relativePath;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 0 -> 0, -1 -> 1, -2 -> 2, anything else -> -1
    private int jsRecordResultCode(int tencentCode) {
        int code = -1;
        if (0 == tencentCode) {
            code = 0;
        } else if (-1 == tencentCode) {
            code = 1;
        } else if (-2 == tencentCode) {
            code = 2;
        }
        return code;
    }

    /**
     * Codes 0 and 1 pass through; others give -1.
     */
    public int hyAudioRoute(int hyCode) {
        int audioRoute = -1;
        switch (hyCode) {
            case 0: {
                audioRoute = 0;
                break;
            }
            case 1: {
                audioRoute = 1;
                break;
            }
        }
        return audioRoute;
    }

    /**
     * Only code 1 gives a real value; code 0 and unknown codes both return -1.
     */
    public int hyRecordType(int hyCode) {
        int recordType = -1;
        switch (hyCode) {
            case 0: {
                recordType = -1;
                break;
            }
            case 1: {
                recordType = 1;
                break;
            }
        }
        return recordType;
    }

    public int hyRenderMode(int hyCode) {
        int renderMode = -1;
        switch (hyCode) {
            // RENDER_MODE_FULL_FILL_SCREEN 充满全屏
            case 0: {
                renderMode = 0;
                break;
            }
            // RENDER_MODE_ADJUST_RESOLUTION 适应全屏
            case 1: {
                renderMode = 1;
                break;

            }
        }
        return renderMode;
    }

    /**
     * Maps 0, 1, 2 and 3 to 0, 270, 180 and 90, while the pusher and VOD versions give 90 for 1
     * and 270 for 3.
     */
    public int hyRenderRotation(int hyCode) {
        int renderRotation = -1;
        switch (hyCode) {
            case 0: {
                renderRotation = 0;
                break;
            }
            case 1: {
                renderRotation = 270;
                break;
            }
            case 2: {
                renderRotation = 180;
                break;
            }
            case 3: {
                renderRotation = 90;
                break;
            }
        }
        return renderRotation;
    }
}
