/*
 * Drives the menu, result screen, back key and exit shortcut through real clicks and key events.
 * It reads the activity's package-level fields to check that labels, preferences and fields change
 * together. Results are posted with a delay, so tests call idle(2000) before reading the result
 * screen. The last two tests build BW and NewRecordLayout on their own, outside the game flow.
 */
package com.MelvaNex.CaiJinK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.widget.NewRecordLayout;
import com.MelvaNex.CaiJinK.widget.RecordCallback;
import com.obvanex.game.BW;
import com.obvanex.game.GameDriver;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {

    @Test
    public void soundAndGuideSwitchesChangeLabelPreferenceAndFieldTogether() {
        launch();
        activity.findViewById(R.id.sound_tv).performClick();
        activity.findViewById(R.id.guide_tv).performClick();
        assertEquals(activity.getString(R.string.main_sound_off), text(R.id.sound_tv));
        assertEquals(activity.getString(R.string.main_guide_off), text(R.id.guide_tv));
        assertFalse(prefs().isSoundOpen() || prefs().isGuideOpen());
        assertFalse(activity.soundOn || activity.guideOn);

        // A second launch builds a new activity, so its labels must come from the stored
        // preferences rather than from the old activity's fields.
        launch();
        assertEquals(activity.getString(R.string.main_sound_off), text(R.id.sound_tv));
        assertEquals(activity.getString(R.string.main_guide_off), text(R.id.guide_tv));
        activity.findViewById(R.id.sound_tv).performClick();
        activity.findViewById(R.id.guide_tv).performClick();
        assertTrue(prefs().isSoundOpen() && prefs().isGuideOpen());
        assertTrue(activity.soundOn && activity.guideOn);
        assertEquals(activity.getString(R.string.main_sound_on), text(R.id.sound_tv));
        assertEquals(activity.getString(R.string.main_guide_on), text(R.id.guide_tv));
    }

    @Test
    public void theGuideShowsTheModesTipUntilTheFirstStartTurnsItOff() {
        launch();
        GameDriver game = play(R.id.zen_play_tv);
        assertEquals(View.VISIBLE, activity.tipsView.getVisibility());
        assertEquals(activity.getString(R.string.zen_tips),
                ((TextView) activity.tipsView.findViewById(R.id.game_tips)).getText().toString());
        // The tip stays up while the board waits; the first hit both starts the game and switches
        // the guide off in the label, the preference and the field.
        game.framesUntilWaiting(500);
        game.hit();
        assertEquals(View.GONE, activity.tipsView.getVisibility());
        assertFalse(prefs().isGuideOpen() || activity.guideOn);
        assertEquals(activity.getString(R.string.main_guide_off), text(R.id.guide_tv));
    }

    /** Loses a classic game on a white tile, which posts its result. */
    private void loseClassic() {
        GameDriver game = play(R.id.classic_play_tv);
        game.framesUntilWaiting(500);
        game.hit();
        game.tapWhiteBeside();
        game.frames(1);
    }

    @Test
    public void resultScreenRestartsTheSameModeAndExitsToTheMenu() {
        launch();
        loseClassic();
        // The result is posted with a delay, so nothing shows until the looper clock moves on.
        idle(2000);
        assertEquals(2, flipper().getDisplayedChild());
        View oldGame = gameView();
        activity.resultView.findViewById(R.id.restart_layout).performClick();
        assertEquals(1, flipper().getDisplayedChild());
        // 1001 is the mode code the classic button sets, the same code ResultRecordsTest passes
        // for classic.
        assertEquals(1001, activity.gameMode);
        // Restart has to build a new game view; reusing the finished one would fail this check.
        assertNotSame(oldGame, gameView());

        // Back from the restarted game returns to the menu, so loseClassic can press the classic
        // button again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK));
        loseClassic();
        idle(2000);
        activity.resultView.findViewById(R.id.exit_tv).performClick();
        assertEquals(0, flipper().getDisplayedChild());
    }

    @Test
    public void backLeavesAGameOrTheResultForTheMenuAndCancelsThePendingResult() {
        launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        loseClassic();
        // The back press must be consumed; a false return would hand it to the default handling.
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals(0, flipper().getDisplayedChild());
        // Idling past the delay after leaving proves the pending result was cancelled and does not
        // bring back the result screen.
        idle(2000);
        assertEquals("no result after leaving", 0, flipper().getDisplayedChild());

        loseClassic();
        idle(2000);
        activity.dispatchKeyEvent(back);
        assertEquals(0, flipper().getDisplayedChild());

        // On the menu the first back press only shows the exit tip; the second, right after it,
        // finishes the activity.
        activity.dispatchKeyEvent(back);
        assertEquals(activity.getString(R.string.mainActicity_exitTips),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFirstExitAloneBroadcastsTheHomeScreenShortcut() {
        launch();
        // Destroying the first activity sends exactly one install-shortcut broadcast carrying the
        // app name, a main intent for this activity and the logo resource.
        controller.pause().stop().destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent shortcut = sent.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(activity.getString(R.string.app_name),
                shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent start = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_MAIN, start.getAction());
        assertEquals(BlackWhiteGameActivity.class.getName(), start.getComponent().getClassName());
        Intent.ShortcutIconResource icon =
                shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(activity.getResources().getResourceName(R.drawable.ic_logo),
                icon.resourceName);

        // A second launch and destroy in the same app must send nothing more, so the count of
        // recorded broadcasts stays at one.
        launch();
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .size());
    }

    @Test
    public void bwOpensItsLayout() {
        // One child under android.R.id.content shows that BW set a layout during setup.
        BW bw = Robolectric.setupActivity(BW.class);
        ViewGroup content = bw.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void newRecordLayoutFromAttributesHidesOnShareWithACallbackAndAScore()
            throws Exception {
        launch();
        // Built with an empty attribute set, so only the constructor's own inflation runs, and the
        // view starts visible.
        NewRecordLayout record = new NewRecordLayout(activity,
                Robolectric.buildAttributeSet().build());
        assertEquals(View.VISIBLE, record.getVisibility());
        // callback and score are private with no setter, so reflection fills them. The empty
        // anonymous RecordCallback compiles only because the interface has no abstract methods
        // left.
        Field callback = NewRecordLayout.class.getDeclaredField("callback");
        callback.setAccessible(true);
        callback.set(record, new RecordCallback() {});
        Field score = NewRecordLayout.class.getDeclaredField("score");
        score.setAccessible(true);
        score.setLong(record, 5);
        // With a callback and a score in place, the share click hides the layout.
        record.findViewById(R.id.btn_share).performClick();
        assertEquals(View.GONE, record.getVisibility());
    }
}
