/* Stand-in for the uni-app runtime (DCloud SDK): a module, whose instance the runtime sets before a page calls it. */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
