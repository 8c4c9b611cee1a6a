/*
 * Runs the call file against live component and module objects: run builds every target once, then
 * reads each line, finds the target by simple class name and the method through pageMethod, and
 * invokes it with parsed options and a printing callback. The targets live for the whole run, so
 * calls in the file share their state and their order matters.
 */
package galnora.member.com;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garviren.tencentlive.RYLivePlayer;
import com.garviren.tencentlive.RYLivePusher;
import com.garviren.tencentlive.RYVodPlayer;
import com.velrotor.abcpay.ABCPayAppProxy;
import com.velrotor.abcpay.ABCPayModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * Does the uni-app runtime's part, and no more: starts the entry activity, runs the hook proxy, puts the three
 * components and the payment module on a page's UniSDKInstance, and delivers a page's calls to them.
 * The calls are read from the file that -Dcalls names, by default plugin-calls.txt beside this class; one a line,
 * "Target method [json options]", '#' starting a comment. The string "_doc" in the options becomes the app's doc
 * folder. Each call is printed, then every value that reaches its callback.
 * Run it with: mvn -q test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(PandoraEntryActivity.class).setup().get();
        new ABCPayAppProxy().onCreate(activity.getApplication());
        UniSDKInstance instance = new UniSDKInstance(activity);
        Map<String, Object> targets = new HashMap<>();
        UniComponent[] components = {new RYLivePlayer(instance, null, null), new RYVodPlayer(instance, null, null),
                new RYLivePusher(instance, null, null)};
        // getHostView runs on each component before any call, and the simple class name becomes
        // the name a call line uses.
        for (UniComponent component : components) {
            component.getHostView();
            targets.put(component.getClass().getSimpleName(), component);
        }
        ABCPayModule module = new ABCPayModule();
        module.mUniSDKInstance = instance;
        targets.put("ABCPayModule", module);
        // The path is JSON-encoded with its quotes, so it replaces the quoted "_doc" value whole;
        // _doc inside a longer string stays.
        String doc = JSON.toJSONString(new File(activity.getFilesDir(), "doc").getAbsolutePath());

        String calls = System.getProperty("calls");
        try (BufferedReader reader = calls != null
                ? Files.newBufferedReader(Paths.get(calls))
                : new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("plugin-calls.txt"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // At most three parts, so spaces inside the options stay in them: 'ABCPayModule
                // startBankABC {"TokenID": "t1"}' gives the target, the method and the JSON.
                String[] parts = line.split("\\s+", 3);
                Object target = targets.get(parts[0]);
                // An unknown target, or a line with no method name, is reported the same as an
                // unknown method.
                Method method = target == null || parts.length < 2 ? null : pageMethod(target, parts[1]);
                if (method == null) {
                    System.out.println("  no such target or method");
                    continue;
                }
                try {
                    // Zero-argument methods are called bare; the others get the options, an empty
                    // JSONObject when the line has none, and a callback labelled Target.method.
                    Object result = method.getParameterCount() == 0 ? method.invoke(target)
                            : method.invoke(target, parts.length > 2 ? JSON.parseObject(parts[2].replace("\"_doc\"", doc))
                            : new JSONObject(), callback(parts[0] + "." + parts[1]));
                    if (method.getReturnType() != void.class) {
                        System.out.println("  returns " + result);
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("  throws " + e.getCause());
                }
            }
        }
    }

    /**
     * Takes the first public method, inherited included, with that name and either no parameters
     * or UniJSCallback as the second of two; the first parameter's type is not checked, and which
     * overload comes first follows getMethods, whose order is unspecified.
     */
    private static Method pageMethod(Object target, String name) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && (method.getParameterCount() == 0 || method.getParameterCount() == 2
                    && method.getParameterTypes()[1] == UniJSCallback.class)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Labels each printed value with its call and whether it came through invoke or
     * invokeAndKeepAlive.
     */
    private static UniJSCallback callback(String call) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("  " + call + " invoke " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println("  " + call + " invokeAndKeepAlive " + JSON.toJSONString(data));
            }
        };
    }
}
