/*
 * Tests the jobs that Archery runs when the game or the user asks: the banner in its overlay, the
 * interstitial cycle, the exit dialog and the more-apps link. Each test starts the activity
 * through ArcheryStartTest.launch. fromGame then makes the static calls from worker threads and
 * drains the main looper, so the assertions see any work those calls posted. The private
 * interstitial field is read by reflection to follow the ad objects.
 */
package com.garvavel.bowsandarrowsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.stream.Stream;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArcheryJobsTest {

	// The native game calls Archery's static entry points from its own thread; these calls start together.
	private static void fromGame(Runnable... calls) throws InterruptedException {
		// Each Runnable gets its own thread, and all the threads are started before any join, so
		// the calls can overlap.
		List<Thread> threads = Stream.of(calls).map(Thread::new).toList();
		threads.forEach(Thread::start);
		for (Thread thread : threads) {
			thread.join();
		}
		// Joining only waits for the calls themselves; idling the main looper runs whatever they
		// posted to the UI thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerLoadsAtTheTopOfItsOverlay() throws Exception {
		ViewGroup content = ArcheryStartTest.launch().findViewById(android.R.id.content);
		// Child 0 of the content view is the game view and child 1 is the ad overlay, as
		// ArcheryStartTest checks.
		RelativeLayout overlay = (RelativeLayout) content.getChildAt(1);
		AdView banner = (AdView) overlay.getChildAt(0);
		assertEquals(0, banner.getTop());
		// A positive height shows the banner was measured and laid out, not just added.
		assertTrue(banner.getHeight() > 0);
	}

	@Test
	public void showAdShowsTheLoadedInterstitialAndLoadsANewOne() throws Exception {
		Archery archery = ArcheryStartTest.launch();
		InterstitialAd shown = ReflectionHelpers.getField(archery, "interstitial");
		// launch already idled the looper, so the first interstitial's posted load has run.
		assertTrue(shown.isLoaded());
		// The second call comes before the new ad has loaded, so it only requests a load.
		fromGame(Archery::showAd, Archery::showAd);
		InterstitialAd next = ReflectionHelpers.getField(archery, "interstitial");
		// A different, loaded instance shows that a fresh ad was created and its load completed
		// after the show.
		assertNotSame(shown, next);
		assertTrue(next.isLoaded());
	}

	/**
	 * Shared by both back paths: it checks the newest dialog's title, message, icon and buttons,
	 * then presses No and expects the dialog gone with the activity still running.
	 */
	private static void assertExitDialogClosesOnNo(Archery archery) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit the Game", shadowOf(dialog).getTitle());
		assertEquals("Are you sure?", shadowOf(dialog).getMessage());
		ImageView icon = dialog.findViewById(android.R.id.icon);
		assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		Button no = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("No", no.getText());
		no.performClick();
		// The dismissal from the click is handled on the main looper, so it must be drained before
		// checking isShowing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(archery.isFinishing());
	}

	@Test
	public void bothBackKeysShowTheExitDialog() throws Exception {
		Archery archery = ArcheryStartTest.launch();
		fromGame(Archery::onKeyBackClicked);
		assertExitDialogClosesOnNo(archery);
		// This path runs on the test's main thread, unlike the game's back key; idling lets any
		// posted dialog appear.
		archery.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertExitDialogClosesOnNo(archery);
	}

	@Test
	public void showMoreAppsOpensTheDeveloperPage() throws Exception {
		Archery archery = ArcheryStartTest.launch();
		fromGame(Archery::showMoreApps);
		// Reads the intent that the activity passed to startActivity.
		Intent started = shadowOf(archery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", started.getDataString());
	}
}
