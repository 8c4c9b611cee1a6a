/* Stand-in for the Tencent LiteAV SDK: the view that a player renders into or a pusher previews in; nothing is drawn here. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
