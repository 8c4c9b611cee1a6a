/* Stand-in for the uni-app runtime (DCloud SDK): a native component; the runtime creates its host view once and keeps it. */
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniComponent {
    private final UniSDKInstance instance;
    private View hostView;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        this.instance = instance;
    }

    public Context getContext() {
        return instance.getContext();
    }

    protected abstract View initComponentHostView(Context context);

    public View getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(getContext());
        }
        return hostView;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
