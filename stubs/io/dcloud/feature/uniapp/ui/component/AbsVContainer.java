/* Stand-in for the uni-app runtime (DCloud SDK): the parent container of a component. */
package io.dcloud.feature.uniapp.ui.component;

public abstract class AbsVContainer {
}
