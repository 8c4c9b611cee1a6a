package galnora.member.com;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/** A page as the runtime sets it up for the tests: the entry activity, the page's instance and the doc folder. */
public class Page {
    /**
     * setup() creates, starts and resumes the activity; the controller is kept so tests can pause
     * and resume it.
     */
    public final ActivityController<PandoraEntryActivity> controller = Robolectric.buildActivity(PandoraEntryActivity.class).setup();
    public final Activity activity = controller.get();
    public final UniSDKInstance instance = new UniSDKInstance(activity);
    public final String doc = new File(activity.getFilesDir(), "doc").getAbsolutePath();

    /** The runtime creates a component's host view once, before the page calls it. */
    public <T extends UniComponent> T host(T component) {
        // The return value is dropped; the call exists only so the host view is created before the
        // page calls the component.
        component.getHostView();
        return component;
    }

    /** A "_doc/" path that reached the page names an image file in the doc folder, under the given folder. */
    public void assertImageInDoc(String path, String folder) {
        // For example, "_doc/snap/1.png" passes for folder "snap". The path is the failure
        // message.
        assertTrue(path, path.startsWith("_doc/" + folder) && path.endsWith(".png"));
        // Drops the "_doc/" prefix and resolves the rest against the doc folder; the file must
        // exist.
        assertTrue(path, new File(doc, path.substring("_doc/".length())).isFile());
    }

    /** Calls a page method with the options and returns the last value that reached its callback. */
    public static JSONObject call(Object target, String method, String options) {
        Replies replies = new Replies();
        try {
            // Only methods taking (JSONObject, UniJSCallback) are found. Any other signature, or a
            // failure inside the method, becomes an AssertionError named after the method.
            target.getClass().getMethod(method, JSONObject.class, UniJSCallback.class)
                    .invoke(target, JSON.parseObject(options), replies);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(method, e);
        }
        // Null when nothing reached the callback.
        return replies.values.isEmpty() ? null : replies.last();
    }

    /**
     * getDeclaredField sees only the target's own class, not fields declared in superclasses.
     */
    public static Object field(Object target, String name) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** A page callback that records each value, and whether it was kept alive. */
    public static class Replies implements UniJSCallback {
        public final List<JSONObject> values = new ArrayList<>();
        public final List<Boolean> keptAlive = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            // A value that is not a JSONObject throws ClassCastException here.
            values.add((JSONObject) data);
            keptAlive.add(false);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            values.add((JSONObject) data);
            keptAlive.add(true);
        }

        /**
         * Throws IndexOutOfBoundsException when nothing was recorded.
         */
        public JSONObject last() {
            return values.get(values.size() - 1);
        }

        public List<String> eventTypes() {
            List<String> types = new ArrayList<>();
            for (JSONObject value : values) {
                // Values without an "eventType" key are skipped, so the list can be shorter than
                // values.
                if (value.containsKey("eventType")) {
                    types.add(value.getString("eventType"));
                }
            }
            return types;
        }
    }
}
