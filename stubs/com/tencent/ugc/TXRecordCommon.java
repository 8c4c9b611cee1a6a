/* Stand-in for the Tencent LiteAV SDK: a recording's listener and result. */
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {
    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }
}
