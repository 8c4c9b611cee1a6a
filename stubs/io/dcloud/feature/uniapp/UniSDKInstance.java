/* Stand-in for the uni-app runtime (DCloud SDK): one page's instance, holding the Context it runs in. */
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
