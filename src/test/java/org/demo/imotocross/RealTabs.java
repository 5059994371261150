package org.demo.imotocross;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow adds no indicator views to the TabWidget, which the screens
 * colour through getTabWidget().getChildAt(i). Tests of those screens name these two empty
 * shadows in @Config so that the real TabHost and TabSpec run.
 */
public final class RealTabs {

    private RealTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
