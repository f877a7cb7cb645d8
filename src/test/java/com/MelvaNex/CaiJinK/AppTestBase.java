/*
 * Base for the activity tests that run under Robolectric. Each test first clears the AppPrefs
 * singleton, then calls launch to build a fresh activity and reads state back through the view
 * lookups. play hands the new board to a GameDriver, which replaces the surface callbacks. The
 * main looper is paused, so idle and awaitEnd must run any posted work before results appear.
 * prefs and the activity share the same application, so preference changes made before launch are
 * seen by the new activity.
 */
package com.MelvaNex.CaiJinK;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.prefs.AppPrefs;
import com.obvanex.game.BwGameView;
import com.obvanex.game.GameDriver;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the launcher activity as the manifest names it, with AppPrefs read afresh from this
 * test's own preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    ActivityController<BlackWhiteGameActivity> controller;
    BlackWhiteGameActivity activity;

    @Before
    public void forgetPreviousApp() throws Exception {
        // AppPrefs keeps a static instance, so without this reset getInstance would return the
        // object built for an earlier test and its stored values.
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // soundOpenCache is static too; if it were left set, the sound switch read by the next
        // activity would come from an earlier test.
        AppPrefs.soundOpenCache = null;
    }

    AppPrefs prefs() {
        return AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    void launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Asking the package manager for the launch intent runs whatever activity the manifest
        // marks as launcher, so a wrong manifest fails here; setup() takes the activity through
        // create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(BlackWhiteGameActivity.class, launch).setup();
        activity = controller.get();
    }

    /** Presses a mode button on the menu and takes the surface's part for the new board. */
    GameDriver play(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // The click may only post work to the main looper, so running the tasks that are due now
        // lets the play area and game view exist before the driver takes them.
        idle(0);
        return new GameDriver(gameView());
    }

    BwGameView gameView() {
        // Relies on the layout: flipper child 1 is the play area, and its first child is the game
        // view, so reordering either breaks the cast.
        return (BwGameView) ((ViewGroup) flipper().getChildAt(1)).getChildAt(0);
    }

    /** Waits in real time until the game has ended, as the clock's finish message does. */
    static void awaitEnd(GameDriver game) throws InterruptedException {
        // Allows up to 500 rounds of 10 ms, about five seconds, and returns quietly if there is
        // still no result, so callers must assert the result themselves.
        for (int i = 0; i < 500 && game.result() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    static void idle(long millis) {
        // Advances the paused looper's clock by millis and runs every task due within that span;
        // with 0 it runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    ViewFlipper flipper() {
        return activity.findViewById(R.id.viewflipper);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int resultColour() {
        // Assumes the result root's background is a plain ColorDrawable; any other drawable makes
        // the cast throw.
        return ((ColorDrawable) activity.resultView.findViewById(R.id.root).getBackground())
                .getColor();
    }

    int colour(int id) {
        return activity.getResources().getColor(id);
    }
}
