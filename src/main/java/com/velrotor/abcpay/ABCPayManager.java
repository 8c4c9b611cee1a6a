package com.velrotor.abcpay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Delivers the bank app's payment result to the last registered JavaScript callback as {code,
 * data}.
 */
public class ABCPayManager {

    private static ABCPayManager instance;

    private UniJSCallback mPayCallback = null;


    private ABCPayManager(Context ctx) {
        if (ctx instanceof Activity) {
            Application application = ((Activity) ctx).getApplication();
            if (application != null) {
                application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        }
    }

    /**
     * The first caller's context decides the listener: only an Activity context registers the
     * lifecycle callbacks, and later calls never re-register them.
     */
    public static ABCPayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ABCPayManager.class) {
                if (instance == null) {
                    instance = new ABCPayManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Only one callback is held; a second payment replaces the first one's callback.
     */
    public void setPayCallback(UniJSCallback callback) {
        mPayCallback = callback;
    }

    /**
     * Does nothing when no callback is set; data is left out of the result when null. The callback
     * answers once, and is then dropped.
     */
    public void onPayCallback(int code, Object data) {
        if (mPayCallback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            if (data != null) {
                result.put("data", data);
            }

            mPayCallback.invoke(result);
            mPayCallback = null;
        }
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The bank app returns to the entry activity with its result in the intent; the result
            // is taken out of the intent, so a later resume does not answer with it again
            if (activity != null && "io.dcloud.PandoraEntryActivity".equals(activity.getClass().getName())) {
                Intent intent = activity.getIntent();
                String data = intent.getStringExtra("from_bankabc_param");
                if (data != null) {
                    intent.removeExtra("from_bankabc_param");
                    ABCPayManager.this.onPayCallback(0, data);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


}
