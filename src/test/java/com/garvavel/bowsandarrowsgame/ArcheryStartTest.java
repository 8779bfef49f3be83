/*
 * Starts Archery the way a device launcher would and checks the view tree it builds. launch, also
 * used by ArcheryJobsTest, takes the activity class from the manifest's launcher intent and runs
 * the full setup lifecycle. It then drains the main looper so work posted during startup has
 * finished. The test reads the GL view's config chooser by reflection to check the depth and
 * stencil sizes.
 */
package com.garvavel.bowsandarrowsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArcheryStartTest {

	// Launches the activity that the manifest's launcher intent names, as the device does.
	static Archery launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.garvavel.bowsandarrowsgame");
		// asSubclass fails with ClassCastException if the launcher activity is not Archery or a
		// subclass of it.
		Class<? extends Archery> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Archery.class);
		Archery archery = Robolectric.buildActivity(activity, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return archery;
	}

	@Test
	public void startShowsTheGameViewWithTheAdLayoutOverIt() throws Exception {
		ViewGroup content = launch().findViewById(android.R.id.content);
		// The private chooser field holds the EGL config that was chosen for the game view.
		Object chooser = ReflectionHelpers.getField((Cocos2dxGLSurfaceView) content.getChildAt(0), "mEGLConfigChooser");
		assertEquals(16, (int) ReflectionHelpers.getField(chooser, "mDepthSize"));
		assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
		assertTrue(content.getChildAt(1) instanceof RelativeLayout);
	}
}
