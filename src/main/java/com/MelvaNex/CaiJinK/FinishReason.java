/*
 * How a round ended; the result page picks its colours and text from it.
 */
package com.MelvaNex.CaiJinK;

public enum FinishReason {
    PRESS_WHITE_BLOCK, MISS_BLOCK, NORMAL_FINISH
}
