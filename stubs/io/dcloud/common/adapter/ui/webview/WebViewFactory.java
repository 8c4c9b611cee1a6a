/*
 * Stand-in for the uni-app runtime (DCloud SDK): the state of the other WebView core. The callback given to
 * setOtherCallBack runs once, when that core reports ready through otherInitialised.
 */
package io.dcloud.common.adapter.ui.webview;

import io.dcloud.common.DHInterface.ICallBack;

public class WebViewFactory {
    private static boolean other;
    private static boolean otherInitialised;
    private static boolean loadOtherTimeOut;
    private static ICallBack otherCallBack;

    public static boolean isOther() {
        return other;
    }

    public static boolean isOtherInitialised() {
        return otherInitialised;
    }

    public static boolean isIsLoadOtherTimeOut() {
        return loadOtherTimeOut;
    }

    public static void setOtherCallBack(ICallBack callBack) {
        otherCallBack = callBack;
    }

    /** The runtime's choice of core: whether the other one is used, and whether its load timed out. */
    public static void setOther(boolean used, boolean timedOut) {
        other = used;
        otherInitialised = false;
        loadOtherTimeOut = timedOut;
        otherCallBack = null;
    }

    public static void otherInitialised() {
        otherInitialised = true;
        ICallBack callBack = otherCallBack;
        otherCallBack = null;
        if (callBack != null) {
            callBack.onCallBack(0, null);
        }
    }
}
