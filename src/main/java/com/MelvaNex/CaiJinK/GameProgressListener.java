/*
 * The activity attaches a new instance to each game view. Failure and normal finish take the same
 * path: the score and reason are stored in the shared ResultPostTask, which is posted 2000 ms
 * later. The first start of play with the guide on hides the tips and turns the guide off in
 * AppPrefs.
 */
package com.MelvaNex.CaiJinK;

import android.view.View;

import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.prefs.AppPrefs;
import com.obvanex.game.GameEventListener;

/**
 * after every game, change the state to game result
 *
 */
final class GameProgressListener implements GameEventListener {

    final BlackWhiteGameActivity activity;

    GameProgressListener(BlackWhiteGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed(long score,
                                FinishReason finishReason) {
        postResult(score, finishReason);
    }

    @Override
    public final void onStart() {
        // Once played, the guide turns itself off, so later games show no tips until the user
        // turns it back on from the menu.
        if (activity.guideOn) {
            if (activity.tipsView != null)
                activity.tipsView.setVisibility(View.GONE);
            AppPrefs.getInstance(activity.appContext).setGuideOpen(false);
            activity.guideText.setText(R.string.main_guide_off);
            activity.guideOn = false;
        }
    }

    @Override
    public final void onFinished(long score, FinishReason reason) {
        postResult(score, reason);
    }

    private void postResult(long score, FinishReason reason) {
        activity.resultRunnable.score = score;
        activity.resultRunnable.finishReason = reason;
        // setState(1000) removes this post if the user leaves during the 2000 ms wait.
        activity.handler.postDelayed(activity.resultRunnable, 2000);
    }

}
