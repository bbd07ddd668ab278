/*
 * Declares two shadows that override nothing; the TabHost one extends ShadowViewGroup, so
 * Robolectric's ViewGroup handling stays while TabHost's own code runs.
 */
package com.belravan.worldthermometer;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabHost: its addTab puts no tab into the TabWidget, and its getTabWidget looks
 * only in an activity, not in a dialog. These empty shadows, named in robolectric.properties, let
 * the framework's own TabHost run.
 */
public class OngletsReels {
	@Implements(TabHost.class)
	public static class ShadowTabHostReel extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpecReel {
	}
}
