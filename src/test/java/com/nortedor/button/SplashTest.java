/*
 * Robolectric tests for Splash that check four things: its image fades in and then out,
 * MainActivity opens after Splash's own thread ends, pressing back stops that, and an interrupted
 * thread shows an error toast and opens nothing. Tests find that thread among the live threads and
 * join it, then idle the main looper so work the thread posted can run.
 */
package com.nortedor.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private static ActivityController<Splash> launch() {
		// Sends a MAIN/LAUNCHER intent limited to this package, the kind a launcher sends for the
		// app's entry activity.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.nortedor.button");
		return Robolectric.buildActivity(Splash.class, launcher);
	}

	/** Splash's own thread: the one that sleeps out the splash, then opens MainActivity. */
	private static Thread splashThread() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matching on the enclosing class finds an inner or anonymous Thread subclass declared
			// in Splash. The scan covers only live threads, so this gives null once that thread
			// has ended.
			if (thread.getClass().getEnclosingClass() == Splash.class) {
				return thread;
			}
		}
		return null;
	}

	/** Runs the animation from its first frame to its last, and gives the alpha it ends on. */
	private static float runToEnd(Animation anim) {
		Transformation transformation = new Transformation();
		// Asking at time 0 starts the animation, and asking at its duration puts it on its last
		// frame, so the alpha read is the final one.
		anim.getTransformation(0, transformation);
		anim.getTransformation(anim.getDuration(), transformation);
		return transformation.getAlpha();
	}

	/** Interrupts Splash's thread while it sleeps, if it still runs, and waits for it to end. */
	@After
	public void interruptSplashThread() throws InterruptedException {
		Thread thread = splashThread();
		if (thread != null) {
			thread.interrupt();
			// Joining makes sure the thread is gone before the next test, where splashThread could
			// otherwise find a stale one.
			thread.join();
		}
	}

	@Test
	public void launchShowsSplashImageFadingInThenOut() {
		// created only: a drawn window would run both animations on Robolectric's clock before the checks
		Splash splash = launch().create().get();
		ImageView image = splash.findViewById(R.id.imgSplash);
		assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());

		Animation start = image.getAnimation();
		assertEquals(1f, runToEnd(start), 0f);
		// Ending the fade-in leaves a different animation on the image, which the test takes as
		// the fade-out.
		Animation end = image.getAnimation();
		assertNotSame(start, end);
		assertEquals(0f, runToEnd(end), 0f);
	}

	@Test
	public void afterTheSplashMainActivityOpens() throws InterruptedException {
		Splash splash = launch().setup().get();
		// Waits out the splash on the real clock. Idling then runs what the thread posted to the
		// main thread.
		splashThread().join();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		FrameLayout root = (FrameLayout) content.getChildAt(0);
		assertEquals(0, root.getChildCount());
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws InterruptedException {
		Splash splash = launch().setup().get();
		// The thread is still joined and the looper idled, so any start it would post has the
		// chance to run before the null check.
		splash.onBackPressed();
		splashThread().join();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void failedSplashThreadShowsErrorToastAndOpensNothing() throws InterruptedException {
		Splash splash = launch().setup().get();
		// Calling the hook directly breaks the thread's sleep early, so it takes the path that
		// posts the error toast.
		interruptSplashThread();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error >> java.lang.InterruptedException"));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
