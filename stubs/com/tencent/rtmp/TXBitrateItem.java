/* Stand-in for the Tencent LiteAV SDK: one bitrate of a VOD stream. */
package com.tencent.rtmp;

public class TXBitrateItem {
    public int index;
    public int width;
    public int height;
    public int bitrate;
}
