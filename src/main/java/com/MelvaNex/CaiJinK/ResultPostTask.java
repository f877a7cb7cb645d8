/*
 * Delayed task that fills the result page with the stored score and reason for the activity's
 * current mode, then shows it.
 */
package com.MelvaNex.CaiJinK;

final class ResultPostTask implements Runnable {
    final BlackWhiteGameActivity activity;
    public long score = 0L;
    public FinishReason finishReason;

    public ResultPostTask(BlackWhiteGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // gameMode still holds the finished game's mode here, because state 1006 never changes it.
        activity.resultView.showResult(activity.gameMode, score, finishReason);
        // The page is filled before setState flips to it; from a game state, 1006 is always
        // accepted.
        activity.setState(1006);
    }

}
