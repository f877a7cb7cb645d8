/*
 * Drives a BwGameView from a test by calling its update and static drawFrame itself on a bitmap
 * canvas sized to the view. The driver sits in the game's package, so it reads package-level
 * fields such as blocks, inGame, touchPending, frozen and score directly. Taps go through
 * dispatchTouchEvent, so the view's own touch handling decides the outcome. The static helpers
 * reach into SoundManager and BackgroundThread to load sounds and wait for playback.
 */
package com.obvanex.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.MelvaNex.CaiJinK.FinishReason;
import com.obvanex.util.BackgroundThread;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Takes the surface's part for a test: sets the cell size as surfaceCreated does, draws and
 * updates frame by frame, and touches cells where drawFrame shows them.
 */
public final class GameDriver {
    public final BwGameView view;
    private final Canvas canvas;

    public GameDriver(BwGameView view) {
        this.view = view;
        view.surfaceCreated(view.getHolder());
        // The canvas takes the view's size, so the view must already be laid out; a zero width or
        // height makes createBitmap throw.
        canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888));
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each frame updates first, then draws, and drawFrame sets the cell bounds that later
            // taps read.
            view.update();
            BwGameView.drawFrame(view, canvas);
        }
    }

    /** Runs frames until the board waits for a touch, at most limit frames. */
    public void framesUntilWaiting(int limit) {
        // Stops as soon as the game is running and waiting for a touch, or after limit frames.
        for (int i = 0; i < limit && !(view.inGame && view.touchPending); i++) {
            frames(1);
        }
    }

    /** The next cell to press: the oldest one in state 1 or the start tile, state 5. */
    ScrollingCell target() {
        for (Object o : view.blocks) {
            ScrollingCell cell = (ScrollingCell) o;
            if (cell.state == 1 || cell.state == 5) return cell;
        }
        // Callers use the result without a check, so with no target they throw
        // NullPointerException.
        return null;
    }

    /** Touches a plain white cell in the row of the next target. */
    public void tapWhiteBeside() {
        ScrollingCell target = target();
        for (Object o : view.blocks) {
            ScrollingCell cell = (ScrollingCell) o;
            // Cells with the same top share a row; if no plain white cell is found in it, nothing
            // is tapped.
            if (cell.state == 0 && cell.bounds.top == target.bounds.top) {
                tap(cell);
                return;
            }
        }
    }

    private void tap(ScrollingCell cell) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                cell.bounds.centerX(), cell.bounds.centerY() - BwGameView.cellHeight, 0));
    }

    /** Taps the target; a frozen board then runs to its next stop. */
    public void hit() {
        tap(target());
        frames(1);
        // After a hit the board may freeze, so the frames run on until it waits again, for at most
        // 200 frames.
        if (view.frozen) framesUntilWaiting(200);
    }

    /** Plays a moving board: waits until the target shows on screen, then taps it. */
    public void hitWhenShown() {
        // A target whose top is still under cellHeight has not come into view yet; up to 500
        // frames are run while it moves in.
        for (int i = 0; i < 500 && target().bounds.top < BwGameView.cellHeight; i++) {
            frames(1);
        }
        hit();
    }

    /** Where the next target stands, in the board's own coordinates. */
    public float boardPosition() {
        return target().bounds.top;
    }

    public long score() {
        return view.score;
    }

    public long timeLimit() {
        return view.timeLimit;
    }

    public void setTimeLimit(long ms) {
        view.timeLimit = ms;
    }

    public float speed() {
        return view.speed;
    }

    public FinishReason result() {
        return view.gameResult;
    }

    /** The sound key of the note that the hit after the next {@code ahead} hits plays. */
    public static String note(int ahead) {
        String pattern = SoundManager.currentPattern;
        int index = SoundManager.getInstance().index + ahead;
        // The index wraps with the pattern length: with a pattern of 8 keys, index 7 and ahead 2,
        // character 9 % 8 = 1 is read.
        return String.valueOf(pattern.charAt(index % pattern.length()));
    }

    /** The sound pool, once the load thread has filled it. */
    public static SoundPool soundPool() throws Exception {
        // Joining the load thread first makes sure the private soundPool field has been set before
        // reflection reads it.
        SoundManager.getInstance().thread.join();
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(SoundManager.getInstance());
    }

    /** Waits until the notes posted so far have played. */
    public static void flushPlayback() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundThread.post(done::countDown);
        // The wait gives up silently after five seconds, so a stuck thread shows up as a failed
        // assertion afterwards rather than here.
        done.await(5, TimeUnit.SECONDS);
    }
}
