/*
 * Checks the launch path: the launcher activity, found through the package manager rather than by
 * class name, fills its progress bar to 100 and after 4 s starts MainActivity and finishes, and
 * the game then shows its 28 grid buttons. A splash left before the delay starts nothing.
 */
package com.cyrero.timerace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.gridlayout.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTimeRaceTest {

    /** Starts the app as its launcher does: the bar fills to 100, then the game opens after 4 s. */
    @Test
    @SuppressWarnings("unchecked")
    public void launcherFillsTheBarThenOpensTheGame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the activity class only as a string, so it is loaded by name.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        ProgressBar bar = splash.findViewById(R.id.splashrPogressBar);
        // The loop sleeps without idling the looper, so the bar fills from another thread; polling
        // stops at 100 or after about 10 s.
        for (int i = 0; i < 100 && bar.getProgress() != 100; i++)
            Thread.sleep(100);
        assertEquals(100, bar.getProgress());

        // The 4 s delay runs on the main looper.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Builds the game from the very intent the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        assertEquals(28, ((GridLayout) main.findViewById(R.id.imageGridLayout)).getChildCount());
    }

    @Test
    public void leavingTheSplashEarlyOpensNoGame() {
        ActivityController<SplashTimeRace> controller = Robolectric.buildActivity(SplashTimeRace.class).setup();
        // Leaves the splash before its 4 s delay ends.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // No activity was started after the delay passed.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
