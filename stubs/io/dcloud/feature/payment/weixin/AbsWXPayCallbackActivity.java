/* Stand-in for the uni-app runtime (DCloud SDK): takes WeChat's pay callback intent and finishes. */
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
