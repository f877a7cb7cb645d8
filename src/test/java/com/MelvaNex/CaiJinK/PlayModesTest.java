/*
 * Plays each mode through a GameDriver frame by frame and checks how it ends, the score the driver
 * reports, and the record and text on the result screen. Classic and the start tile wait for taps,
 * while arcade and rush boards move by themselves. Zen and relay run on a real-time clock, so
 * those tests sleep and shorten the clock instead of counting frames. The sound tests read the
 * SoundPool that the load thread fills, and flush the background thread before counting playbacks.
 */
package com.MelvaNex.CaiJinK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cc.id891886.qd2b1c.R;

import com.obvanex.game.GameDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class PlayModesTest extends AppTestBase {

    @Test
    public void classicWaitsForEachTapAndEndsOnTheFiftiethHitWithItsTime() throws Exception {
        launch();
        GameDriver game = play(R.id.classic_play_tv);
        game.framesUntilWaiting(500);
        // i runs from 1 to 49, so 49 hits here and the one after the loop make fifty; each hit is
        // checked to end nothing early.
        for (int i = 1; i < 50; i++) {
            float position = game.boardPosition();
            // Five frames with no tap must leave the target where it was, showing that classic
            // waits for each touch.
            game.frames(5);
            assertEquals("waits for the tap", position, game.boardPosition(), 0f);
            game.hit();
            assertNull(game.result());
            // A real pause partway through makes the measured time surely above zero, because
            // classic scores elapsed time.
            if (i == 25) Thread.sleep(60);
        }
        game.hit();
        assertEquals(FinishReason.NORMAL_FINISH, game.result());
        long time = game.score();
        assertTrue(time > 0);

        idle(2000);
        assertEquals(2, flipper().getDisplayedChild());
        assertEquals(activity.getString(R.string.classic_mode), text(R.id.play_mode_tv));
        assertEquals(activity.getString(R.string.result_new_score), text(R.id.current_score_tv));
        // The first finished classic run becomes the record, equal to the reported time.
        assertEquals(time, prefs().getClassicHighestScore());
    }

    @Test
    public void classicEndsOnAWhiteTileWithTheFailureTextAndNoRecord() {
        launch();
        GameDriver game = play(R.id.classic_play_tv);
        game.framesUntilWaiting(500);
        game.hit();
        game.tapWhiteBeside();
        game.frames(1);
        assertEquals(FinishReason.PRESS_WHITE_BLOCK, game.result());

        idle(2000);
        assertEquals(2, flipper().getDisplayedChild());
        assertEquals(activity.getString(R.string.classic_failed), text(R.id.current_score_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.highest_score_tv).getVisibility());
        assertEquals(colour(R.color.red), resultColour());
        // After a loss the classic record still reads -1, its value when none has been kept.
        assertEquals(-1, prefs().getClassicHighestScore());
    }

    @Test
    public void arcadeMovesByItselfCountsHitsAndEndsOnAMissedTile() {
        launch();
        GameDriver game = play(R.id.arcade_play_tv);
        game.framesUntilWaiting(500);
        // The first hit taps the start tile; after that the board moves on each frame and
        // hitWhenShown waits for each target to come into view.
        game.hit();
        for (int i = 0; i < 3; i++) {
            float position = game.boardPosition();
            game.frames(1);
            assertTrue("moves without a tap", game.boardPosition() > position);
            game.hitWhenShown();
        }
        // Four hits in all: the start tile plus three moving targets.
        assertEquals(4, game.score());
        // With no more taps the board runs until a tile passes unhit, within 500 frames.
        for (int i = 0; i < 500 && game.result() == null; i++) game.frames(1);
        assertEquals(FinishReason.MISS_BLOCK, game.result());

        idle(2000);
        assertEquals(activity.getString(R.string.arcade_mode), text(R.id.play_mode_tv));
        assertEquals("4", text(R.id.highest_score_tv));
        assertEquals(4, prefs().getArcadeHighestScore());
    }

    @Test
    public void rushSpeedsUpEveryFrameAndScoresTheRate() {
        launch();
        GameDriver game = play(R.id.rush_play_tv);
        game.framesUntilWaiting(500);
        game.hit();
        float speed = game.speed();
        game.frames(10);
        // Rush adds 0.002 to the speed on every frame, so ten frames add 0.02, checked to within
        // 1e-4.
        assertEquals(speed + 10 * 0.002f, game.speed(), 1e-4f);
        for (int i = 0; i < 500 && game.result() == null; i++) game.frames(1);
        assertEquals(FinishReason.MISS_BLOCK, game.result());
        // tiles a second, in thousandths: a frame each 15 ms, a tile one cell high
        long rate = (long) (game.speed() * 1000f * 1000f / (game.view.getHeight() / 4) / 15f);

        idle(2000);
        assertEquals(rate, prefs().getRushHighestScore());
        assertTrue(text(R.id.highest_score_tv).matches("\\d+\\.\\d{3}/s"));
        // The text shows the rate in thousandths as whole units, three decimals and /s, so its
        // whole part equals rate / 1000.
        assertEquals(rate / 1000, Long.parseLong(text(R.id.highest_score_tv).split("\\.")[0]));
    }

    @Test
    public void zenCountsHitsForThirtySecondsAndEndsWhenTheClockRunsOut() throws Exception {
        launch();
        GameDriver game = play(R.id.zen_play_tv);
        game.framesUntilWaiting(500);
        // Zen starts with 30000 ms on the clock, and the clock runs in real time rather than per
        // frame.
        assertEquals(30000, game.timeLimit());
        game.hit();
        game.hit();
        game.hit();
        assertEquals(3, game.score());
        Thread.sleep(200);
        assertTrue("the clock runs", game.timeLimit() < 30000);
        // Cutting the remaining time to 100 ms makes the clock end the game within awaitEnd's
        // wait.
        game.setTimeLimit(100);
        awaitEnd(game);
        assertEquals(FinishReason.NORMAL_FINISH, game.result());
        // The clock stops at exactly zero when it runs out.
        assertEquals(0, game.timeLimit());

        idle(2000);
        assertEquals(2, flipper().getDisplayedChild());
        assertEquals(activity.getString(R.string.zen_mode), text(R.id.play_mode_tv));
        assertEquals(3, prefs().getZenHighestScore());
    }

    @Test
    public void relayHasTenSecondsAndEndsWhenTheClockRunsOut() throws Exception {
        launch();
        GameDriver game = play(R.id.relay_play_tv);
        game.framesUntilWaiting(500);
        // Relay starts with 10000 ms; one hit before the shortened clock runs out gives a record
        // of 1.
        assertEquals(10000, game.timeLimit());
        game.hit();
        game.setTimeLimit(100);
        awaitEnd(game);
        assertEquals(FinishReason.NORMAL_FINISH, game.result());

        idle(2000);
        assertEquals(activity.getString(R.string.relay_mode), text(R.id.play_mode_tv));
        assertEquals(1, prefs().getRelayHighestScore());
    }

    @Test
    public void theClockStopsWhileTheAppIsPausedAndRunsOnAfter() throws Exception {
        launch();
        GameDriver game = play(R.id.zen_play_tv);
        game.framesUntilWaiting(500);
        game.hit();
        // The first sleep lets the pause take hold; two readings 300 ms apart must then be equal,
        // and after resume the clock must fall again.
        controller.pause();
        Thread.sleep(200);
        long paused = game.timeLimit();
        Thread.sleep(300);
        assertEquals(paused, game.timeLimit());
        controller.resume();
        Thread.sleep(300);
        assertTrue(game.timeLimit() < paused);
    }

    @Test
    public void soundPlaysTheNextNoteOnEachHitTheErrorOnALossAndTheCheerOnARecord()
            throws Exception {
        launch();
        GameDriver game = play(R.id.arcade_play_tv);
        game.framesUntilWaiting(500);
        // soundPool waits for the load thread, so the sounds are loaded before any playback is
        // counted.
        ShadowSoundPool pool = shadowOf(GameDriver.soundPool());
        int[] notes = new int[3];
        // Each note key maps to a raw resource named sound plus the lower-case key, taken for the
        // next three hits before any of them moves the index.
        for (int i = 0; i < 3; i++) notes[i] = raw("sound" + GameDriver.note(i).toLowerCase());
        for (int i = 0; i < 3; i++) {
            int note = notes[i];
            int played = pool.getResourcePlaybacks(note).size();
            game.hitWhenShown();
            // Notes play on the background thread, so its queue is flushed before playbacks are
            // counted.
            GameDriver.flushPlayback();
            assertEquals("hit " + i, played + 1, pool.getResourcePlaybacks(note).size());
        }
        game.tapWhiteBeside();
        game.frames(1);
        assertTrue(pool.wasResourcePlayed(R.raw.error));
        // The error sound plays at the loss, but the cheer waits for the result screen, where
        // three hits make a first record.
        assertFalse(pool.wasResourcePlayed(R.raw.cheer));
        idle(2000);
        assertTrue(pool.wasResourcePlayed(R.raw.cheer));
    }

    @Test
    public void soundOffPlaysNothing() throws Exception {
        prefs().setSoundOpen(false);
        launch();
        GameDriver game = play(R.id.arcade_play_tv);
        game.framesUntilWaiting(500);
        ShadowSoundPool pool = shadowOf(GameDriver.soundPool());
        // The resource is looked up before the hit, because the hit advances the note index.
        int note = raw("sound" + GameDriver.note(0).toLowerCase());
        game.hit();
        GameDriver.flushPlayback();
        game.tapWhiteBeside();
        game.frames(1);
        idle(2000);
        // The result screen still appears with sound off; only the playbacks are skipped.
        assertEquals(2, flipper().getDisplayedChild());
        assertFalse(pool.wasResourcePlayed(note));
        assertFalse(pool.wasResourcePlayed(R.raw.error));
        assertFalse(pool.wasResourcePlayed(R.raw.cheer));
    }

    private int raw(String name) {
        return activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
    }
}
