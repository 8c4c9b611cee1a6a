/*
 * Tests when WebViewLoader.load runs, driven through WebViewFactory's static setOther and
 * otherInitialised: at once when the other core is unused, initialised or timed out, and otherwise
 * once, when otherInitialised is next called.
 */
package io.dcloud.e.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import io.dcloud.common.adapter.ui.webview.WebViewFactory;

public class LoadCallbackTest {
    private final WebViewLoader loader = new WebViewLoader();

    @Test
    public void aLoadRunsAtOnceWhenTheOtherCoreIsUnusedReadyOrTimedOut() {
        // The factory's state is static and outlives each test, so every test sets it before
        // loading.
        WebViewFactory.setOther(false, false);
        loader.load(new AppInfo(), "a.html", null, false);
        WebViewFactory.setOther(true, false);
        WebViewFactory.otherInitialised();
        loader.load(new AppInfo(), "b.html", null, false);
        WebViewFactory.setOther(true, true);
        loader.load(new AppInfo(), "c.html", null, false);
        assertEquals(Arrays.asList("a.html", "b.html", "c.html"), loader.loaded);
    }

    @Test
    public void aLoadWaitsForTheOtherCoreAndRunsOnceWhenItIsReady() {
        WebViewFactory.setOther(true, false);
        loader.load(new AppInfo(), "index.html", "extra", true);
        assertEquals(Collections.emptyList(), loader.loaded);
        WebViewFactory.otherInitialised();
        assertEquals(Collections.singletonList("index.html"), loader.loaded);
        // A second otherInitialised finds nothing waiting, so the load is not repeated.
        WebViewFactory.otherInitialised();
        assertEquals(1, loader.loaded.size());
    }
}
