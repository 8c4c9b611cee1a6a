/*
 * Exposes two JS-callable methods to uni-app pages: one reports whether the bank app can be
 * launched, and the other launches it for a payment. Both act only when the SDK instance's context
 * is an Activity. startBankABC stores the JS callback in the ABCPayManager singleton before
 * launching, so the result delivered later on resume can answer it. Local failures answer the
 * callback at once through onCallback, with a negative code.
 */
package com.velrotor.abcpay;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.example.caller.BankABCCaller;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class ABCPayModule extends UniModule {

    /**
     * Runs off the UI thread and returns false whenever the context is not an Activity.
     */
    @UniJSMethod(uiThread = false)
    public boolean isBankABCAvaiable() {
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            return BankABCCaller.isBankABCAvaiable(activity);
        }

        return false;
    }

    @UniJSMethod
    public void startBankABC(JSONObject data, UniJSCallback callback) {
        // When the context is not an Activity, nothing happens and the callback is never answered.
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();

            if (data == null) {
                onCallback(-1, "params is null", callback);
                return;
            }

            if (BankABCCaller.isBankABCAvaiable(activity)) {
                // The callback is stored before launching, so the manager can answer it when the
                // entry activity resumes with the bank result; a later call replaces an unanswered
                // earlier callback.
                ABCPayManager.getInstance(activity).setPayCallback(callback);
                // Keys that are absent fall back to defaults: appID to this package name,
                // AndroidCallbackID to the entry activity the manager watches, and Method to
                // "pay"; TokenID has no default.
                String appid = data.containsKey("appID") ? data.getString("appID") : activity.getPackageName();
                String callbackid = data.containsKey("AndroidCallbackID") ? data.getString("AndroidCallbackID") : "io.dcloud.PandoraEntryActivity";
                BankABCCaller.startBankABC(activity, appid, callbackid, data.containsKey("Method") ? data.getString("Method") : "pay", data.getString("TokenID"));
            } else {
                // Code -2 means the bank app is unavailable, and -1 means the params were null.
                onCallback(-2, "没安装农行掌银，或已安装农行掌银版本不支持", callback);
            }
        }
    }


    /**
     * Builds the same {code, data} result as ABCPayManager.onPayCallback but keeps no callback; a
     * null callback is ignored and null data is left out.
     */
    private void onCallback(int code, Object data, UniJSCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            if (data != null) {
                result.put("data", data);
            }

            callback.invoke(result);
        }
    }


}
