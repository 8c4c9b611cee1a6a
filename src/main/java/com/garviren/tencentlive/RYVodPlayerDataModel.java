/*
 * Converts bitrate lists and bitmaps into values for the calling layer, and maps its numeric
 * option codes onto VOD player settings. One lazily created instance keeps docPath, which setPath
 * must fill before jsImage writes under it. Each hy* lookup returns -1 for any code it does not
 * list.
 */
package com.garviren.tencentlive;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXBitrateItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RYVodPlayerDataModel {
    public static RYVodPlayerDataModel instance;

    /**
     * Root for images written by jsImage; null until setPath runs.
     */
    private String docPath;

    public static RYVodPlayerDataModel getInstance() {
        if (instance == null) {
            instance = new RYVodPlayerDataModel();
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
     * A null item gives an empty object rather than being skipped.
     */
    private JSONObject jsBitrateItem(TXBitrateItem item) {
        JSONObject object = new JSONObject();
        if (item == null) {
            return object;
        }
        object.put("index", item.index);
        object.put("width", item.width);
        object.put("height", item.height);
        object.put("bitrate", item.bitrate);
        return object;
    }

    /**
     * A null or empty list gives an empty array; otherwise each item, null ones included, adds one
     * object in list order.
     */
    public JSONArray jsBitrateItemList(List<TXBitrateItem> list) {
        JSONArray array = new JSONArray();
        if (list == null || list.size() == 0) {
            return array;
        }
        for (TXBitrateItem item : list) {
            array.add(jsBitrateItem(item));
        }
        return array;
    }

    /**
     * Writes the bitmap at quality 100 to docPath/relativePath after removing any older file
     * there. It returns "_doc/" plus relativePath, or "" if an IOException occurs.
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
            // A "jpeg" or "jpg" extension (any case) selects JPEG, and any other one PNG.
            int extStart = relativePath.lastIndexOf(".");
            // Without a '.' the index is -1 and the whole path is compared, so "frame" is saved as
            // PNG.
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

    /**
     * Codes 0 and 1 pass through; others give -1.
     */
    public int hyPlayerType(int hyCode) {
        int playerType = -1;
        switch (hyCode) {
            case 0: {
                playerType = 0;
                break;
            }
            case 1: {
                playerType = 1;
                break;
            }
        }
        return playerType;
    }

    /**
     * The codes swap, 0 giving 1 and 1 giving 0, while the live player's version passes them
     * through.
     */
    public int hyRenderMode(int hyCode) {
        int renderMode = -1;
        switch (hyCode) {
            case 0: {
                renderMode = 1;
                break;
            }
            case 1: {
                renderMode = 0;
                break;
            }
        }
        return renderMode;
    }


    /**
     * Codes 0 to 3 give the code times 90, e.g. 2 gives 180; others give -1.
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
}
