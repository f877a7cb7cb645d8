/*
 * Calls showResult directly with mode codes to check which results become records and which colour
 * the result screen takes.
 */
package com.MelvaNex.CaiJinK;

import static org.junit.Assert.assertEquals;

import cc.id891886.qd2b1c.R;

import org.junit.Test;

public class ResultRecordsTest extends AppTestBase {

    @Test
    public void classicKeepsTheLowestTimeAndATieNeverCounts() {
        launch();
        // Classic keeps times in ms, where lower is better: 19500 beats 20000, turns the screen
        // green and shows 19.500" as the new record.
        prefs().setClassicHighestScore(20000);
        activity.resultView.showResult(1001, 19500, FinishReason.NORMAL_FINISH);
        assertEquals(colour(R.color.green), resultColour());
        assertEquals("19.500\"", text(R.id.highest_score_tv));

        // Repeating the same time is a tie, not a record: the screen is black and the record
        // appears in the highest-score format.
        activity.resultView.showResult(1001, 19500, FinishReason.NORMAL_FINISH);
        assertEquals(colour(R.color.black), resultColour());
        assertEquals("19.500\"", text(R.id.current_score_tv));
        assertEquals(activity.getString(R.string.result_highest_score, "19.500\""),
                text(R.id.highest_score_tv));
        // A slower time of 25000 leaves the stored 19500 unchanged.
        activity.resultView.showResult(1001, 25000, FinishReason.NORMAL_FINISH);
        assertEquals(19500, prefs().getClassicHighestScore());
    }

    @Test
    public void otherModesKeepTheHighestScoreAFirstResultCountsAndATieNever() {
        launch();
        int[] modes = {1002, 1003, 1004, 1005};
        FinishReason[] plainEnds = {FinishReason.MISS_BLOCK, FinishReason.MISS_BLOCK,
                FinishReason.NORMAL_FINISH, FinishReason.NORMAL_FINISH};
        for (int i = 0; i < modes.length; i++) {
            int mode = modes[i];
            // With nothing stored, even a score of 0 counts as a record and turns green.
            activity.resultView.showResult(mode, 0, plainEnds[i]);
            assertEquals("first result of " + mode, colour(R.color.green), resultColour());
            activity.resultView.showResult(mode, 10, plainEnds[i]);
            activity.resultView.showResult(mode, 10, plainEnds[i]);
            assertEquals("tie in " + mode, colour(R.color.black), resultColour());
            // A failure ending turns the screen red when the score does not beat the record, but
            // at 547 a failure with 11 over the record of 10 is still green and is stored.
            activity.resultView.showResult(mode, 5, FinishReason.PRESS_WHITE_BLOCK);
            assertEquals("loss in " + mode, colour(R.color.red), resultColour());
            activity.resultView.showResult(mode, 11, FinishReason.PRESS_WHITE_BLOCK);
            assertEquals("record in " + mode, colour(R.color.green), resultColour());
        }
        assertEquals(11, prefs().getArcadeHighestScore());
        assertEquals(11, prefs().getRushHighestScore());
        assertEquals(11, prefs().getRelayHighestScore());
        assertEquals(11, prefs().getZenHighestScore());
    }
}
