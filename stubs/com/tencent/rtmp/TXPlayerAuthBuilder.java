/* Stand-in for the Tencent LiteAV SDK: the file id and signature of a VOD file to play. */
package com.tencent.rtmp;

public class TXPlayerAuthBuilder {
    int appId;
    String fileId;
    String sign;
    String us;
    String timeout;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
}
