/*
 * The result page shown as flipper child 2. showResult sets the mode label, compares the score
 * with the best stored in AppPrefs, then saves it and plays a cheer on a new record. A record
 * colours the page green; otherwise it is black or red, depending on the mode and the finish
 * reason. Classic keeps a time where the lower value is better, and every other mode counts
 * upward. Classic and rush scores are shown divided by 1000 with three decimals. The share, exit
 * and restart buttons reach the activity only through the ResultActionCallback it sets.
 */
package com.MelvaNex.CaiJinK;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.prefs.AppPrefs;
import com.obvanex.game.SoundManager;

import java.text.DecimalFormat;

public class GameResultView extends LinearLayout {

    /**
     * currentScore holds the score from the last showResult call.
     */
    public long currentScore = 0, highScore = 0;
    private Context context = null;
    /**
     * Package-visible so the button listeners can read it; while it is null, those buttons do
     * nothing.
     */
    ResultActionCallback callback = null;
    private ResultListener extraListener = null;

    /**
     * Inflates nothing and leaves context null, so showResult only works on a view built by the
     * two-argument constructor.
     */
    public GameResultView(Context context) {
        super(context, null);
    }

    /**
     * Inflates the result layout into this view and wires the three buttons, which forward to the
     * callback.
     */
    public GameResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_game_result,
                this, true);
        findViewById(R.id.share_tv).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.exit_tv).setOnClickListener(new ExitClickListener(this));
        findViewById(R.id.restart_layout).setOnClickListener(new RestartClickListener(this));
    }

    public final void setCallback(ResultActionCallback callback) {
        this.callback = callback;
    }

    public final void setExtraListener(ResultListener extraListener) {
        this.extraListener = extraListener;
    }

    /**
     * The same text views are reused for every result, so each branch sets text size, visibility
     * and background again. For modes other than 1001 to 1005, only currentScore changes.
     */
    public final void showResult(int modeId, long score, FinishReason reason) {
        currentScore = score;

        View root = findViewById(R.id.root);
        TextView scoreText = (TextView) findViewById(R.id.current_score_tv);
        TextView highestScoreText = (TextView) findViewById(R.id.highest_score_tv);
        TextView modeText = (TextView) findViewById(R.id.play_mode_tv);

        // In classic, pressing a white block ends the round with a red page, failure text and no
        // best line. The record check is skipped, so the time is never saved.
        if (modeId == 1001) {
            modeText.setText(context.getString(R.string.classic_mode));

            if (reason == FinishReason.PRESS_WHITE_BLOCK) {
                scoreText.setTextSize(65.0f);
                scoreText.setText(context.getString(R.string.classic_failed));
                highestScoreText.setVisibility(GONE);
                root.setBackgroundColor(getResources().getColor(R.color.red));
                return;
            }
            // Any other classic ending is checked as a time. For example, with a stored 20500 and
            // a score of 18000, this is a record and shows "18.000\"".
            if (isNewRecord(modeId, score)) {
                onGameFinished();
                saveScore(modeId, score);
               root.setBackgroundColor(getResources().getColor(R.color.green));
                scoreText.setTextSize(30.0f);
                scoreText.setText(context.getString(R.string.result_new_score));
                // Visibility is restored here because an earlier classic failure may have hidden
                // the best line.
                highestScoreText.setVisibility(VISIBLE);
                highestScoreText.setText(formatScore(modeId, score));
            } else {
                // Not a record: black page, large score and the stored best underneath.
                root.setBackgroundColor(getResources().getColor(R.color.black));
                scoreText.setTextSize(65.0f);
                scoreText.setText(formatScore(modeId, score));
                highestScoreText.setVisibility(VISIBLE);
                highestScoreText
                        .setText(context
                                .getString(
                                        R.string.result_highest_score,
                                        formatScore(modeId,
                                                getBestScore(modeId))));
            }
        } else if (modeId == 1002) {
            // Arcade checks for a record first, whatever the reason. A record is saved even if the
            // round ended on a white block; otherwise a missed block gives black and any other
            // reason gives red.
            modeText.setText(context.getString(R.string.arcade_mode));
            // Set for every arcade result, which undoes the GONE from a classic failure.
            highestScoreText.setVisibility(VISIBLE);
            if (isNewRecord(modeId, score)) {
                onGameFinished();
                saveScore(modeId, score);
                root.setBackgroundColor(getResources().getColor(R.color.green));
                scoreText.setTextSize(30.0f);
                scoreText.setText(context.getString(R.string.result_new_score));
                highestScoreText.setText(formatScore(modeId, score));
            } else if (reason == FinishReason.MISS_BLOCK){
                // A missed block ends the game normally here, so the page is black rather than
                // red.
                root.setBackgroundColor(getResources().getColor(R.color.black));
                scoreText.setTextSize(65.0f);
                scoreText.setText(formatScore(modeId, score));
                highestScoreText.setText(context
                        .getString(
                                R.string.result_highest_score,
                                formatScore(modeId,
                                        getBestScore(modeId))));
            }
            else{
                // Any reason other than a missed block, including NORMAL_FINISH, gives red.
                root.setBackgroundColor(getResources().getColor(R.color.red));
                scoreText.setTextSize(65.0f);
                scoreText.setText(formatScore(modeId, score));
                highestScoreText.setText(context
                        .getString(
                                R.string.result_highest_score,
                                formatScore(modeId,
                                        getBestScore(modeId))));
            }
        } else if (modeId == 1005) {
            // Zen checks for a record first. Otherwise NORMAL_FINISH shows black with the smaller
            // 30-point score, and any other reason shows red with the large score.
            modeText.setText(context.getString(R.string.zen_mode));
            highestScoreText.setVisibility(VISIBLE);
            if (isNewRecord(modeId, score)) {
                onGameFinished();
                saveScore(modeId, score);
                findViewById(R.id.root).setBackgroundColor(
                        getResources().getColor(R.color.green));
                scoreText.setTextSize(30.0f);
                scoreText.setText(context.getString(R.string.result_new_score));
                highestScoreText.setText(formatScore(modeId, score));
            } else if (reason == FinishReason.NORMAL_FINISH) {
                findViewById(R.id.root).setBackgroundColor(
                        getResources().getColor(R.color.black));
                // Only this branch uses the small text size for a plain score.
                scoreText.setTextSize(30.0f);
                scoreText.setText(formatScore(modeId, score));
                highestScoreText
                        .setText(context.getString(
                                R.string.result_highest_score,
                                formatScore(modeId, getBestScore(modeId))));
            } else {
                findViewById(R.id.root).setBackgroundColor(
                        getResources().getColor(R.color.red));

                scoreText.setTextSize(65.0f);
                scoreText.setText(formatScore(modeId, score));
                highestScoreText.setText(context.getString(
                        R.string.result_highest_score,
                        formatScore(modeId, getBestScore(modeId))));
            }
        } else if (modeId == 1003) {
            // Rush uses the same rules as arcade: record first, black for a missed block, red
            // otherwise. Its score is shown as thousandths per second.
            modeText.setText(context.getString(R.string.rush_mode));
            highestScoreText.setVisibility(VISIBLE);
            if (isNewRecord(modeId, score)) {
                onGameFinished();
                saveScore(modeId, score);
                root.setBackgroundColor(getResources().getColor(R.color.green));
                scoreText.setTextSize(30.0f);
                scoreText.setText(context.getString(R.string.result_new_score));
                highestScoreText.setText(formatScore(modeId, score));
            } else if (reason == FinishReason.MISS_BLOCK){
                root.setBackgroundColor(getResources().getColor(R.color.black));
                scoreText.setTextSize(65.0f);
                scoreText.setText(formatScore(modeId, score));
                highestScoreText.setText(context
                        .getString(
                                R.string.result_highest_score,
                                formatScore(modeId,
                                        getBestScore(modeId))));
            }
            else{
                root.setBackgroundColor(getResources().getColor(R.color.red));
                scoreText.setTextSize(65.0f);
                scoreText.setText(formatScore(modeId, score));
                highestScoreText.setText(context
                        .getString(
                                R.string.result_highest_score,
                                formatScore(modeId,
                                        getBestScore(modeId))));
            }
        } else if (modeId == 1004) {
            // Relay uses the same rules as zen: record first, black with small text for
            // NORMAL_FINISH, red otherwise.
            modeText.setText(context.getString(R.string.relay_mode));
            highestScoreText.setVisibility(VISIBLE);
            if (isNewRecord(modeId, score)) {
                onGameFinished();
                saveScore(modeId, score);
                findViewById(R.id.root).setBackgroundColor(
                        getResources().getColor(R.color.green));
                scoreText.setTextSize(30.0f);
                scoreText.setText(context.getString(R.string.result_new_score));
                highestScoreText.setText(formatScore(modeId, score));
            } else if (reason == FinishReason.NORMAL_FINISH) {
                findViewById(R.id.root).setBackgroundColor(
                        getResources().getColor(R.color.black));
                scoreText.setTextSize(30.0f);
                scoreText.setText(formatScore(modeId, score));
                highestScoreText
                        .setText(context.getString(
                                R.string.result_highest_score,
                                formatScore(modeId, getBestScore(modeId))));
            } else {
                findViewById(R.id.root).setBackgroundColor(
                        getResources().getColor(R.color.red));

                scoreText.setTextSize(65.0f);
                scoreText.setText(formatScore(modeId, score));
                highestScoreText.setText(context.getString(
                        R.string.result_highest_score,
                        formatScore(modeId, getBestScore(modeId))));
            }
        }
    }

    /**
     * Reads the stored best for the mode; a mode outside 1001 to 1005 gives 0.
     */
    private long getBestScore(int modeId) {
        long high = 0;
        switch (modeId) {
            case 1002:
                high = AppPrefs.getInstance(context).getArcadeHighestScore();
                break;
            case 1001:
                high = AppPrefs.getInstance(context).getClassicHighestScore();
                break;
            case 1005:
                high = AppPrefs.getInstance(context).getZenHighestScore();
                break;
            case 1003:
                high = AppPrefs.getInstance(context).getRushHighestScore();
                break;
            case 1004:
                high = AppPrefs.getInstance(context).getRelayHighestScore();
                break;
        }
        return high;
    }

    /**
     * "##0.000" always prints three decimals. For example, classic 18000 gives "18.000\"", rush
     * 5230 gives "5.230/s", and arcade 57 gives "57".
     */
    private static String formatScore(int modeId, long score) {
        DecimalFormat formatter = new DecimalFormat("##0.000");
        String scoreStr = "";
        if (modeId == 1001) {
            scoreStr = formatter.format(((float) score) / 1000)
                    + "\"";
        } else if (modeId == 1003) {
            scoreStr = formatter.format(((float) score) / 1000)
                    + "/s";
        } else {
            scoreStr = Long.toString(score);
        }
        return scoreStr;
    }

    /**
     * Classic treats a stored best of 0 or less as no record, so any time then counts as a record.
     * Otherwise only a strictly lower time wins, so a tie is not a record. The other modes need a
     * strictly higher score or no stored best; for example, arcade with a best of 40 and a score
     * of 40 gives false. A mode outside 1001 to 1005 gives false.
     */
    private boolean isNewRecord(int modeId, long score) {
        boolean recordUpdated = false;
        switch (modeId) {
            case 1001: {
                long high = AppPrefs.getInstance(context)
                        .getClassicHighestScore();
                // classic mode records a time, so a lower value is better
                if (score >= high && high > 0) {
                    recordUpdated = false;
                } else {
                    recordUpdated = true;
                }
            }
            break;
            case 1002: {
                long high = AppPrefs.getInstance(context)
                        .getArcadeHighestScore();
                if (score > high || high <= 0) {
                    recordUpdated = true;
                }
            }
            break;
            case 1005: {
                long high = AppPrefs.getInstance(context).getZenHighestScore();
                if (score > high || high <= 0) {
                    recordUpdated = true;
                }
            }
            break;
            case 1003: {
                long high = AppPrefs.getInstance(context).getRushHighestScore();
                if (score > high || high <= 0) {
                    recordUpdated = true;
                }
            }
            break;
            case 1004: {
                long high = AppPrefs.getInstance(context)
                        .getRelayHighestScore();
                if (score > high || high <= 0) {
                    recordUpdated = true;
                }
            }
            break;
        }
        return recordUpdated;
    }

    /**
     * Overwrites the stored best for the mode without comparing again; showResult calls it only
     * after isNewRecord returns true.
     */
    private void saveScore(int modeId, long score) {
        switch (modeId) {
            case 1001:
                AppPrefs.getInstance(context).setClassicHighestScore(score);
                break;
            case 1002:
                AppPrefs.getInstance(context).setArcadeHighestScore(score);
                break;
            case 1005:
                AppPrefs.getInstance(context).setZenHighestScore(score);
                break;
            case 1003:
                AppPrefs.getInstance(context).setRushHighestScore(score);
                break;
            case 1004:
                AppPrefs.getInstance(context).setRelayHighestScore(score);
                break;
        }
    }

    /**
     * Runs only on a new record, before the score is saved; it plays the cheer sound.
     */
    private void onGameFinished() {
        SoundManager.getInstance().playCheerSound();
        if (extraListener != null) {
            // the listener interface declares no callbacks
        }
    }
}
