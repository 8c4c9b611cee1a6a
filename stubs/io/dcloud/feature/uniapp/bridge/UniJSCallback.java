/* Stand-in for the uni-app runtime (DCloud SDK): a page's callback; invoke releases it, invokeAndKeepAlive keeps it. */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
