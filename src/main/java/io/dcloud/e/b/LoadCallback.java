/*
 * Holds the arguments of a pending WebView load and runs that load when called back, ignoring the
 * callback's code and data. If the alternative WebView core is selected but has neither
 * initialised nor timed out, it registers an OtherInitCallback and returns, and that callback
 * later runs the same load.
 */
package io.dcloud.e.b;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.ui.webview.WebViewFactory;

class LoadCallback implements ICallBack {
    final WebViewLoader loader;
    final AppInfo info;
    final String url;
    final String extra;
    final boolean flag;
    LoadCallback(WebViewLoader webViewLoader, AppInfo appInfo, String url, String extra, boolean flag) {
        this.loader = webViewLoader;
        this.info = appInfo;
        this.url = url;
        this.extra = extra;
        this.flag = flag;
    }

    public Object onCallBack(int code, Object data) {
        // Defer loading until the alternative WebView core has initialised or timed out
        if (WebViewFactory.isOther()) {
            if (!WebViewFactory.isOtherInitialised() &&
                    !WebViewFactory.isIsLoadOtherTimeOut()) {
                WebViewFactory.setOtherCallBack(new OtherInitCallback(this));
                return null;
            }
        }
        // This path is reached when the alternative core is not selected, is ready, or has timed
        // out.
        WebViewLoader.access$11300(this.loader, this.info, this.url, this.extra, this.flag);
        return null;
    }
}
