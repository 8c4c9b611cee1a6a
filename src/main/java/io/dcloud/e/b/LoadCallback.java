package io.dcloud.e.b;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.ui.webview.WebViewFactory;

class LoadCallback implements ICallBack {
    final WebViewLoader loader;
    final AppInfo info;
    final String url;
    final String extra;
    final boolean flag;
    LoadCallback(WebViewLoader webViewLoader, AppInfo appInfo, String str, String str2, boolean z) {
        this.loader = webViewLoader;
        this.info = appInfo;
        this.url = str;
        this.extra = str2;
        this.flag = z;
    }

    /**
     * If the other core is neither initialised nor timed out, the load is handed to
     * OtherInitCallback and runs later; otherwise it runs at once.
     */
    public Object onCallBack(int i, Object obj) {
        // Defer loading until the alternative WebView core has initialised or timed out
        if (WebViewFactory.isOther()) {
            if (!WebViewFactory.isOtherInitialised() &&
                    !WebViewFactory.isIsLoadOtherTimeOut()) {
                WebViewFactory.setOtherCallBack(new OtherInitCallback(this));
                return null;
            }
        }
        WebViewLoader.access$11300(this.loader, this.info, this.url, this.extra, this.flag);
        return null;
    }
}
