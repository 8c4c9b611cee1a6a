/*
 * Stand-in for the uni-app runtime (DCloud SDK): the page loader. It asks a LoadCallback to load a page; the load
 * itself (access$11300) keeps each url, in order, so that a run can see what was loaded and when.
 */
package io.dcloud.e.b;

import java.util.ArrayList;
import java.util.List;

public class WebViewLoader {
    public final List<String> loaded = new ArrayList<>();

    public void load(AppInfo info, String url, String extra, boolean flag) {
        new LoadCallback(this, info, url, extra, flag).onCallBack(0, null);
    }

    static void access$11300(WebViewLoader loader, AppInfo info, String url, String extra, boolean flag) {
        loader.loaded.add(url);
    }
}
