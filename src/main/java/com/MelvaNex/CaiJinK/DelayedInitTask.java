/*
 * Runnable that onCreate posts 150 ms after startup; it sets up the ScreenShot save directory with
 * the activity's context.
 */
package com.MelvaNex.CaiJinK;

import com.obvanex.util.ScreenShot;

final class DelayedInitTask implements Runnable {

    final BlackWhiteGameActivity activity;

    DelayedInitTask(BlackWhiteGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ScreenShot.initSaveDirectory(activity.appContext);
    }
}
