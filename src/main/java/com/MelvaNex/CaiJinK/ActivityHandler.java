/*
 * Handler bound to the game activity: it carries the delayed result task and lets setState cancel
 * it. Each message runs the activity's static check, then Handler's default handling.
 */
package com.MelvaNex.CaiJinK;

import android.os.Handler;
import android.os.Message;

/**
 * Handle messages to this activity
 *
 */

final class ActivityHandler extends Handler {

    final BlackWhiteGameActivity activity;

    ActivityHandler(BlackWhiteGameActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void handleMessage(Message message) {
        BlackWhiteGameActivity.isAdSuppressed();
        super.handleMessage(message);
    }

}
