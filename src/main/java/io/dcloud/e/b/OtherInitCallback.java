/*
 * Runs the load that a LoadCallback deferred, once the alternative WebView core reports back,
 * ignoring code and data.
 */
package io.dcloud.e.b;

import io.dcloud.common.DHInterface.ICallBack;

class OtherInitCallback implements ICallBack {
    final LoadCallback parent;

    OtherInitCallback(LoadCallback loadCallback) {
        this.parent = loadCallback;
    }

    public Object onCallBack(int code, Object data) {
        WebViewLoader.access$11300(parent.loader, parent.info, parent.url, parent.extra, parent.flag);
        return null;
    }
}
