/*
 * Drives MainActivity under Robolectric by clicking its buttons and checks the game after each
 * step: start lights a batch of grid buttons and counts down from 25 s, clearing all 28 ends the
 * round and fades in the picture, a timeout offers a restart, hints add time or press a batch, and
 * Next moves to the next round. Each test builds a fresh activity in open, then acts through the
 * grid, lit, press and playRound helpers. Clock and view updates are posted to the main looper, so
 * tests idle it before asserting. awaitFade polls the static nextflag, which open resets.
 */
package com.cyrero.timerace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.Button;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Plays MainActivity by pressing its buttons, with the ad stand-in from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so the lifecycle test can pause, stop and destroy the same activity.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void open() {
        // MediaPlayer.create needs the raw file registered; 100 s is longer than any test idles, so the
        // looping tick never wraps, where Robolectric's player spins.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.cyrero.timerace/"
                + R.raw.tick1), new ShadowMediaPlayer.MediaInfo(100000, 0));
        // nextflag is static and outlives an activity, so a fade finished in an earlier test would
        // otherwise count here.
        MainActivity.nextflag = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Grid buttons are found by resource name, b1 to b28, so the loops can address them by number.
     */
    Button grid(int i) {
        return main.findViewById(main.getResources().getIdentifier("b" + i, "id", main.getPackageName()));
    }

    /**
     * Enabled buttons are the batch still to press; they are listed in grid order, not in the
     * order they lit.
     */
    List<Button> lit() {
        List<Button> lit = new ArrayList<>();
        for (int i = 1; i <= 28; i++)
            if (grid(i).isEnabled())
                lit.add(grid(i));
        return lit;
    }

    /**
     * The one button changes role by its tag (Hint, Restart, Next), and idling lets the posted
     * work after the click run before the asserts.
     */
    void press() {
        main.startOrNext.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Compares drawable resource ids rather than Drawable objects, since each inflation makes a
     * new object.
     */
    int background(android.view.View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * substring(3) skips "00:" so "00:24" gives 24; it throws on "Time Over!".
     */
    int seconds() {
        return Integer.parseInt(main.timerTextView.getText().toString().substring(3));
    }

    /** Presses every lit batch until the round ends; returns the press order. */
    List<Integer> playRound() {
        List<Integer> order = new ArrayList<>();
        // counter counts pressed buttons, so the loop ends once all 28 are pressed.
        while (main.counter < 28) {
            List<Button> batch = lit();
            // A batch is 1 to 5 buttons and never more than remain: with counter 25 at most min(5,
            // 3) = 3 are lit.
            assertTrue(batch.size() >= 1 && batch.size() <= Math.min(5, 28 - main.counter));
            for (Button b : batch) {
                // Unpressed buttons carry no tag; a press gives one, which the next test checks.
                assertNull(b.getTag());
                b.performClick();
                order.add(b.getId());
            }
        }
        return order;
    }

    /** Waits for the picture's fade, which runs on its own thread and sets nextflag at its end. */
    void awaitFade() throws InterruptedException {
        // Up to 100 sleeps of 100 ms, about 10 s; idling each time runs what the fade thread posts
        // to the main thread.
        for (int i = 0; i < 100 && !MainActivity.nextflag; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(MainActivity.nextflag);
    }

    @Test
    public void startLightsABatchAndRunsTheClock() {
        press();
        assertFalse(main.getHint.isEnabled());
        assertEquals(Color.parseColor("#ff0000"), main.getHint.getCurrentTextColor());
        assertTrue(main.mediaPlayer.isPlaying());
        assertEquals("Hint", main.startOrNext.getTag());
        assertEquals(R.drawable.hint, background(main.startOrNext));
        assertEquals("00:25", main.timerTextView.getText().toString());
        // One simulated second fires the countdown once, 00:25 to 00:24.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:24", main.timerTextView.getText().toString());
        // Round 0 shows images.get(0) behind the grid.
        assertEquals((int) main.images.get(0), background(main.gridLayout));
        assertTrue(lit().size() >= 1 && lit().size() <= 5);
    }

    @Test
    public void pressingEveryBatchEndsTheRoundAndRevealsThePicture() throws InterruptedException {
        press();
        Button first = lit().get(0);
        first.performClick();
        // A pressed button is hidden by alpha 0 and plays the sfx sound.
        assertEquals(0f, first.getAlpha(), 0f);
        assertEquals("1", first.getTag());
        assertTrue(Shadow.<ShadowSoundPool>extract(main.soundPool).wasResourcePlayed(R.raw.sfx));

        // The first press was made by hand, so it goes in front of playRound's order to give all
        // 28 presses.
        List<Integer> order = new ArrayList<>(List.of(first.getId()));
        order.addAll(playRound());
        // Pressed before the fade ends, the button stays at Next and the round stays 0.
        press();
        assertEquals("Next", main.startOrNext.getTag());
        assertEquals(0, main.round);
        awaitFade();
        // pressedIds keeps the presses in the order they were made.
        assertEquals(order, main.pressedIds);
        assertEquals(R.drawable.next, background(main.startOrNext));
        assertNull(main.mediaPlayer);
        CharSequence clock = main.timerTextView.getText();
        // The clock has stopped: three more seconds leave its text unchanged.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(clock, main.timerTextView.getText());
        for (int i = 1; i <= 28; i++) {
            assertFalse(grid(i).isEnabled());
            assertNull(grid(i).getTag());
            assertEquals(0f, grid(i).getAlpha(), 0f);
        }
    }

    @Test
    public void timeOverOffersRestartOfTheSameRound() {
        press();
        lit().get(0).performClick();
        // 26 s is past the 25 s limit, even with one button pressed.
        ShadowLooper.idleMainLooper(26, TimeUnit.SECONDS);
        assertEquals("Time Over!", main.timerTextView.getText().toString());
        assertNull(main.mediaPlayer);
        assertTrue(lit().isEmpty());
        assertEquals("Restart", main.startOrNext.getTag());
        assertEquals(R.drawable.restart, background(main.startOrNext));

        // Restart replays the same round: image 0, no presses, a full 25 s.
        press();
        assertEquals("Hint", main.startOrNext.getTag());
        assertEquals(0, main.counter);
        assertEquals("00:25", main.timerTextView.getText().toString());
        assertEquals((int) main.images.get(0), background(main.gridLayout));
        assertTrue(lit().size() >= 1 && lit().size() <= 5);
    }

    @Test
    public void hintAddsTimeOrPressesTheBatchWhileAnyAreLeft() {
        press();
        // Two hints are available; the shown count drops to 1, then 0.
        for (int left = 1; left >= 0; left--) {
            List<Button> batch = lit();
            int pressed = main.counter;
            int seconds = seconds();
            press();
            assertEquals(Integer.toString(left), main.hintTextView.getText().toString());
            // An unchanged counter means the hint added at least 5 s; otherwise it pressed the
            // whole lit batch.
            if (main.counter == pressed) {
                assertTrue(seconds() >= seconds + 5);
            } else {
                assertEquals(pressed + batch.size(), main.counter);
                for (Button b : batch)
                    assertNotNull(b.getTag());
            }
        }
        // With no hints left, a press changes neither counter nor baseTimer.
        int pressed = main.counter;
        long time = main.baseTimer;
        press();
        assertEquals("0", main.hintTextView.getText().toString());
        assertEquals(pressed, main.counter);
        assertEquals(time, main.baseTimer);
    }

    @Test
    public void nextShowsTheInterstitialAndStartsTheNextRound() throws Exception {
        press();
        playRound();
        awaitFade();
        press();
        assertEquals(1, main.round);
        // mInterstitialAd is private, so it is read by reflection; after Next it must report
        // loaded again.
        Field interstitial = MainActivity.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        assertTrue(((InterstitialAd) interstitial.get(main)).isLoaded());
        assertEquals((int) main.images.get(1), background(main.gridLayout));
        assertEquals("Hint", main.startOrNext.getTag());
        assertEquals("00:25", main.timerTextView.getText().toString());
        assertTrue(lit().size() >= 1 && lit().size() <= 5);
        assertTrue(main.mediaPlayer.isPlaying());
    }

    @Test
    public void everyFifthRoundRaisesTheLevelAndRoundsWrapAfter49() {
        press();
        // Each case is round before, startTime before in ms, level shown, startTime after, round
        // after: round 4 at 25000 gives level 2, 23000 and round 5; round 9 keeps 15000; round 49
        // wraps to 1.
        long[][] cases = {{4, 25000, 2, 23000, 5}, {9, 15000, 3, 15000, 10}, {49, 15000, 3, 15000, 1}};
        for (long[] c : cases) {
            main.round = (int) c[0];
            main.startTime = c[1];
            // Sets the Next state directly instead of playing whole rounds.
            main.startOrNext.setTag("Next");
            MainActivity.nextflag = true;
            press();
            assertEquals(Long.toString(c[2]), main.roundTextView.getText().toString());
            assertEquals(c[3], main.startTime);
            assertEquals(c[4], main.round);
            assertEquals((int) main.images.get((int) c[4]), background(main.gridLayout));
        }
    }

    @Test
    public void withNoHintsLeftTheAdButtonEarnsTwo() {
        press();
        // Start, then two hints that use up both.
        press();
        press();
        // 25 s plus at most 5 s for each of two hints is 35 s, so 40 s outlasts the round.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertTrue(main.getHint.isEnabled());
        assertEquals(Color.parseColor("#00ff00"), main.getHint.getCurrentTextColor());
        // The rewarded ad grants 2 hints and turns its button red and disabled again.
        main.getHint.performClick();
        assertEquals("2", main.hintTextView.getText().toString());
        assertFalse(main.getHint.isEnabled());
        assertEquals(Color.parseColor("#ff0000"), main.getHint.getCurrentTextColor());
    }

    @Test
    public void leavingStopsTheMusicAndDestroyReleasesTheSounds() {
        press();
        controller.pause();
        assertNull(main.mediaPlayer);
        // Restarts the music so that stop is checked apart from pause.
        main.startMusic();
        controller.stop();
        assertNull(main.mediaPlayer);
        controller.destroy();
        assertNull(main.soundPool);
        // After destroy, 30 s pass without the countdown turning the button into Restart.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("Hint", main.startOrNext.getTag());
    }
}
