/* Stand-in for the uni-app runtime (DCloud SDK): a callback that the runtime runs. */
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object data);
}
