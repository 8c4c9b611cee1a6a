/* Stand-in for the uni-app runtime (DCloud SDK): takes WeChat's login callback intent and finishes. */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
