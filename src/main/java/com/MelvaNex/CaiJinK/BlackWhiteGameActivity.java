/*
 * Hosts the whole game in one view flipper: child 0 is the menu, child 1 the game and child 2 the
 * result page, and setState is the only switch between them. Menu clicks reach setState through
 * ControlClickListener, and showGame builds a BwGameView with a GameProgressListener. When a round
 * ends, that listener posts the shared ResultPostTask on handler 2000 ms later; the task fills
 * resultView and moves to state 1006. The guide and sound flags are read from AppPrefs and kept in
 * package fields that the listeners change. A bright-screen wake lock is held from onResume to
 * onPause.
 */
package com.MelvaNex.CaiJinK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.prefs.AppPrefs;
import com.MelvaNex.CaiJinK.widget.CmPopupWindow;
import com.MelvaNex.CaiJinK.widget.CmViewFlipper;
import com.MelvaNex.CaiJinK.widget.ShareLayout;
import com.obvanex.game.BwGameView;
import com.obvanex.game.SoundManager;

import gut.sdk.startup.StartupInitializer;

public class BlackWhiteGameActivity extends Activity {
    /**
     * Set to the activity itself in onCreate; the listeners use it for AppPrefs and toasts, so it
     * is null before onCreate.
     */
    Context appContext;
    /**
     * Time of the last back press on the menu, used for the two-second double-press exit.
     */
    private long lastBackTime = 0;
    private CmViewFlipper viewFlipper = null;
    private BwGameView gameView = null;
    GameResultView resultView = null;
    CmPopupWindow sharePopup = null;
    // states: 1000 main menu, 1001 classic, 1002 arcade, 1003 rush, 1004 relay, 1005 zen, 1006 result screen
    int gameMode = 1000;
    /**
     * Starts at -1 so the first setState(1000) in onCreate is not skipped as a repeat.
     */
    private int displayedState = -1;
    /**
     * showGame builds a fresh BwGameView while this is false, and resets it to false after each
     * call.
     */
    private boolean gameViewCreated = false;
    /**
     * Mirrors the AppPrefs flags. ControlClickListener toggles both, and
     * GameProgressListener.onStart also clears guideOn.
     */
    boolean guideOn, soundOn;
    TextView soundText, guideText;
    /**
     * Tips overlay that showGame adds only when guideOn is set; GameProgressListener hides it when
     * play starts.
     */
    View tipsView = null;

    private static String wakeLockTag = "little_game_wake_locker";
    /**
     * Non-null only between onResume and onPause.
     */
    private PowerManager.WakeLock wakeLock = null;

    private View.OnClickListener clickListener = new ControlClickListener(this);
    /**
     * One shared instance. GameProgressListener overwrites its score and reason before each post,
     * so it shows the latest values when it runs.
     */
    ResultPostTask resultRunnable = new ResultPostTask(this);

    /**
     * Default Handler on the main looper, so setState(1000) can remove a pending result post.
     */
    protected Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_white_game);
        appContext = this;
        // Sound loading starts here; BwApplication has already given SoundManager its context.
        SoundManager.getInstance().startLoadThread();

        resultView = (GameResultView) findViewById(R.id.result_view);
        resultView.setCallback(new ResultActionHandler(this));
        resultView.setExtraListener(new EmptyResultListener(this));

        viewFlipper = (CmViewFlipper) findViewById(R.id.viewflipper);

        // Shows child 0 before the listeners are wired; gameView is still null, so nothing is
        // stopped.
        setState(1000);
        findViewById(R.id.classic_play_tv).setOnClickListener(clickListener);
        findViewById(R.id.arcade_play_tv).setOnClickListener(clickListener);
        findViewById(R.id.rush_play_tv).setOnClickListener(clickListener);
        findViewById(R.id.relay_play_tv).setOnClickListener(clickListener);
        findViewById(R.id.zen_play_tv).setOnClickListener(clickListener);

        guideText = (TextView) findViewById(R.id.guide_tv);
        guideText.setOnClickListener(clickListener);
        findViewById(R.id.share_tv).setOnClickListener(clickListener);

        guideOn = AppPrefs.getInstance(appContext).isGuideOpen();
        if (guideOn) guideText.setText(R.string.main_guide_on);
        else
            guideText.setText(R.string.main_guide_off);

        soundText = (TextView) findViewById(R.id.sound_tv);
        soundText.setOnClickListener(clickListener);
        soundOn = AppPrefs.getInstance(appContext).isSoundOpen();
        if (soundOn) soundText.setText(R.string.main_sound_on);
        else
            soundText.setText(R.string.main_sound_off);

        // Screenshot directory setup runs 150 ms later on the main looper instead of inside
        // onCreate.
        new Handler().postDelayed(new DelayedInitTask(this), 150);

        StartupInitializer.init(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because gameMode is never reset, this also runs while the menu is showing once any game
        // has been played.
        if (isGameMode(gameMode))
            gameView.onResume();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A new lock is made on each resume; ON_AFTER_RELEASE keeps the screen lit briefly
            // after it is released.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, wakeLockTag);
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isGameMode(gameMode))
            gameView.onPause();
        if (wakeLock != null) {
            // Clearing the field makes the next onResume create a new lock and keeps release from
            // running twice.
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // The launcher shortcut is sent only when AppPrefs reports the first-install flag as not
        // yet consumed.
        if (AppPrefs.getInstance(this).consumeFirstInstallShortCut()) {
            Log.e("bbc", "add shortcut");
            Context context = getApplicationContext();
            // 添加快捷方式
            Intent shortcut = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    context.getString(R.string.app_name));
            shortcut.putExtra("duplicate", false); // 不允许重复创建
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.setClass(context, BlackWhiteGameActivity.class);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    shortcutIntent);
            // 快捷方式的图标
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                    .fromContext(context, R.drawable.ic_logo);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

            context.sendBroadcast(shortcut);
        }

        // The shared file is deleted and sounds are released before the superclass teardown.
        ShareLayout.deleteSharedFile();
        SoundManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the menu, a first press shows a toast and records the time; a second press within
        // 2000 ms finishes. For example, presses at t=0 and t=1500 exit, while t=0 and t=2500 show
        // the toast again. On the game or result page, back returns to the menu. The event is
        // consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (viewFlipper.getDisplayedChild() == 0) {
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    Toast.makeText(this, getString(R.string.mainActicity_exitTips), Toast.LENGTH_SHORT).show();
                    lastBackTime = System.currentTimeMillis();
                } else
                    finish();
            } else
                setState(1000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only for states 1001 to 1005; the menu (1000) and the result page (1006) are not game
     * states.
     */
    private static boolean isGameMode(int mode) {
        return (mode == 1001 || mode == 1005
                || mode == 1002 || mode == 1003
                || mode == 1004);
    }

    /**
     * setState has already switched to child 1, which must be a RelativeLayout, or nothing
     * happens. Classic, zen and relay freeze the view after setMode; arcade and rush do not.
     */
    private void showGame(int mode) {
        View child = viewFlipper
                .getChildAt(viewFlipper.getDisplayedChild());
        if (!(child instanceof RelativeLayout))
            return;
        RelativeLayout layout = (RelativeLayout) child;
        if (!gameViewCreated) {
            gameView = new BwGameView(this);
        }
        gameViewCreated = false;

        gameView.setMode(mode);
        int id = 0;
        switch (mode) {
            case 1001:
                id = R.string.classic_tips;
                gameView.freeze();
                break;
            case 1002:
                id = R.string.arcade_tips;
                break;
            case 1005:
                id = R.string.zen_tips;
                gameView.freeze();
                break;
            case 1003:
                id = R.string.rush_tips;
                break;
            case 1004:
                id = R.string.relay_tips;
                gameView.freeze();
                break;
            default:
                break;
        }
        // Removes the previous game view and any tips overlay before the new ones are added.
        layout.removeAllViews();
        layout.addView(gameView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        if (guideOn) {
            tipsView = LayoutInflater.from(appContext).inflate(
                    R.layout.layout_game_tips, null);
            TextView tv = (TextView) tipsView.findViewById(R.id.game_tips);
            tv.setText(id);
            layout.addView(tipsView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        // A new listener is attached to each game view.
        gameView.setGameListener(new GameProgressListener(this));
    }

    /**
     * Repeats of the current state and direct game-to-game switches are ignored. For example,
     * going from 1001 straight to 1002 does nothing; a new game must start from 1000 or 1006.
     */
    final void setState(int state) {
        if ((state == displayedState)
                || (isGameMode(state) && isGameMode(displayedState))) {
            return;
        }
        switch (state) {
            case 1000:
                // Cancels a result still pending from the last round so it cannot open the result
                // page after the user has gone back to the menu.
                handler.removeCallbacks(resultRunnable);
                viewFlipper.setDisplayedChild(0);
                if (gameView != null)
                    gameView.stop();
                break;
            case 1002:
                gameMode = state;
                viewFlipper.setDisplayedChild(1);
                showGame(state);
                break;
            case 1001:
                gameMode = state;
                viewFlipper.setDisplayedChild(1);
                showGame(state);
                break;
            case 1005:
                gameMode = state;
                viewFlipper.setDisplayedChild(1);
                showGame(state);
                break;
            case 1003:
                gameMode = state;
                viewFlipper.setDisplayedChild(1);
                showGame(state);
                break;
            case 1004:
                gameMode = state;
                viewFlipper.setDisplayedChild(1);
                showGame(state);
                break;
            case 1006:
                viewFlipper.setDisplayedChild(2);
                break;
        }
        // For game states this repeats showGame's setMode; for 1000 it passes the menu state to
        // the existing view.
        if (gameView != null && state != 1006)
            gameView.setMode(state);
        displayedState = state;
    }

    /**
     * Always returns false; ActivityHandler calls it on every message.
     */
    protected static boolean isAdSuppressed() {
        return false;
    }

}
