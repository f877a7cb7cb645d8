package com.MelvaNex.CaiJinK;

import android.content.Context;

/**
 * Keeps the application context and loads the native library on start.
 */
public class NativeLibApplication extends BwApplication {
    private static Object applicationContext = null;
    @Override
    public void onCreate() {
        super.onCreate();
        initNativeLibrary(this);
    }

    /**
     * Runs after the base onCreate has set SoundManager's context. If the wjvl library is missing,
     * loadLibrary throws UnsatisfiedLinkError and startup stops.
     */
    private void initNativeLibrary(Context context){
        applicationContext = context.getApplicationContext();
        System.loadLibrary("wjvl");
    }
}
