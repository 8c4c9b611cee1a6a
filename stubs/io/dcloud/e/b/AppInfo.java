/* Stand-in for the uni-app runtime (DCloud SDK): the app whose page is loaded. */
package io.dcloud.e.b;

public class AppInfo {
}
