/* Stand-in for the Tencent LiteAV SDK: what a pusher tells its listener. */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
