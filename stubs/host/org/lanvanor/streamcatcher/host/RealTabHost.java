/*
 * Host side (Robolectric): Robolectric's own stand-ins for android.widget.TabHost and its TabSpec
 * keep tabs in lists of their own and look for the tab strip in the activity, so a FragmentTabHost
 * inside a fragment gets no tab strip. Registering these empty shadows in their place leaves the
 * framework's own code in force.
 */
package org.lanvanor.streamcatcher.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
