/*
 * Gives SoundManager the application context at process start, before any activity loads sounds.
 */
package com.MelvaNex.CaiJinK;

import android.app.Application;

import com.obvanex.game.SoundManager;

public class BwApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        SoundManager.getInstance().setContext(this);
    }
}
