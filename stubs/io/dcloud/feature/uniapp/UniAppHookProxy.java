/* Stand-in for the uni-app runtime (DCloud SDK): the hooks it calls on a plug-in's proxy as its processes start. */
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
