/*
 * Stand-in for the Tencent LiteAV SDK: the app id and the licence. The licence is checked by a licence server; its stand-in here refuses
 * every licence, so nothing that needs one can start.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase instance = new TXLiveBase();
    static String appId;
    String licenceUrl;
    String licenceKey;

    public static TXLiveBase getInstance() {
        return instance;
    }

    public static void setAppID(String id) {
        appId = id;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    /** The licence server's stand-in: it refuses every licence. */
    boolean isLicenceValid() {
        return false;
    }
}
