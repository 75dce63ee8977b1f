/*
 * Checks the splash screen under Robolectric. It waits for the image load and the tunnel start,
 * which finish on other threads, then opens the web screen once, whether the tunnel comes up or
 * fails. Destroying it stops the countdown. MyApp.proxyEnabled is static, so it is reset before
 * each test.
 */
package com.zenvorio.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import kotlinx.coroutines.Job;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void proxyOff() {
        MyApp.proxyEnabled = false;
    }

    // The image load and the tunnel start end on other threads, then post to the main thread.
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times with 20 ms real sleeps, about five seconds in all, idling the main
        // looper in between; it fails if the condition is still false.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String countdown(SplashActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_countdown)).getText().toString();
    }

    @Test
    public void opensTheWebScreenOnceAfterImageAndTunnel() throws Exception {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_splash_static).getVisibility());
        idleUntil(() -> activity.launched);
        // Offline, the image fetch fails and the splash still goes on.
        assertTrue(activity.imageLoaded && activity.dataLoaded && activity.isFinishing());
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApp.proxyEnabled);
        // Shows that the checksum asset was copied into filesDir during the start.
        assertTrue(new File(activity.getFilesDir(), "checksum").isFile());

        // The countdown text stays at its first value until the simulated clock moves, even though
        // the web screen has already opened; each simulated second lowers it by one.
        for (String text : new String[] {"3s 跳过", "2s 跳过", "1s 跳过"}) {
            assertEquals(text, countdown(activity));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(activity.timerDone);
        // Once the timer ends, no second web screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tunnelFailureKeepsProxyOffAndGoesOn() throws Exception {
        // A directory where the checksum file goes makes ChecksumFileHelper's copy throw, which
        // gives the failed-tunnel case.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "checksum").mkdirs();
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        idleUntil(() -> activity.launched);
        assertFalse(MyApp.proxyEnabled);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startWebIfReadyNeedsTheImageAndTheTimerOrTheData() {
        // Built without setup, so nothing runs on its own and the flags alone decide.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).get();
        // Timer and data without the image start nothing, and neither does the image alone; the
        // image with data starts the web screen, and only once.
        activity.timerDone = activity.dataLoaded = true;
        activity.startWebIfReady();
        activity.imageLoaded = true;
        activity.timerDone = activity.dataLoaded = false;
        activity.startWebIfReady();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.dataLoaded = true;
        activity.startWebIfReady();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        activity.startWebIfReady();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOnTheCountdownSkipsIt() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).get();
        activity.imageLoaded = true;
        // A null view is enough, since onClick only touches the activity.
        new app.splash.CountdownSkipListener(activity).onClick(null);
        assertTrue(activity.timerDone);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingCancelsTheCoroutines() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        controller.pause().stop().destroy();
        // Four simulated seconds after destroy, the countdown text and the timer flag are still as
        // they were at the start, and the scope's job is cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("3s 跳过", countdown(activity));
        assertFalse(activity.timerDone);
        assertTrue(activity.scope.getCoroutineContext().get(Job.Key).isCancelled());
    }
}
