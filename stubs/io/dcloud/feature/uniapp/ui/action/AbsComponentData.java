/* Stand-in for the uni-app runtime (DCloud SDK): the page's data for one component. */
package io.dcloud.feature.uniapp.ui.action;

public abstract class AbsComponentData {
}
