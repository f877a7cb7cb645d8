/*
 * Stores per-mode best scores, a guide flag, a sound flag and a one-time first-install flag in one
 * private SharedPreferences file whose name is built from the package name. Callers get the single
 * shared object through getInstance, then use typed getters and setters that go through
 * readLong/readBoolean and writeLong/writeBoolean. The sound flag is also held in a static cache,
 * so that after the first read isSoundOpen no longer touches the file. setSoundOpen updates the
 * cache and the file together.
 */
package com.MelvaNex.CaiJinK.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class AppPrefs {
	/**
	 * Created by the first getInstance call and returned to every later caller in the process.
	 */
	private static AppPrefs instance = null;
	
	private String prefsName = null;
    private SharedPreferences prefs = null;
    /**
     * Null until the sound flag is first read or written. After that, isSoundOpen answers from
     * this value alone.
     */
    public static Boolean soundOpenCache = null;

	private AppPrefs(Context context) {
		prefsName = context.getPackageName() + "_ui_preferences";

		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
	
	/**
	 * 
	 * @param context 只要是有效的Context就可以
	 */
	public static AppPrefs getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so holding the singleton
			// never keeps an Activity alive.
			instance = new AppPrefs(context.getApplicationContext());
		}
		return instance;
	}

    public void setClassicHighestScore(long score) {
    	writeLong("CLASSIC_HIGHEST_SCORE", score);
    }

    public long getClassicHighestScore() {
    	// Returns -1 until a score has been saved for this mode, because of readLong's default.
    	return readLong("CLASSIC_HIGHEST_SCORE");
    }

    public void setArcadeHighestScore(long score) {
    	writeLong("ARCADE_HIGHEST_SCORE", score);
    }

    public long getArcadeHighestScore() {
    	return readLong("ARCADE_HIGHEST_SCORE");
    }

    public void setRushHighestScore(long score) {
    	writeLong("RUSH_HIGHEST_SCORE", score);
    }

    public long getRushHighestScore() {
    	return readLong("RUSH_HIGHEST_SCORE");
    }

    public void setRelayHighestScore(long score) {
    	writeLong("RELAY_HIGHEST_SCORE", score);
    }

    public long getRelayHighestScore() {
    	return readLong("RELAY_HIGHEST_SCORE");
    }

    public void setZenHighestScore(long score) {
    	writeLong("ZEN_HIGHEST_SCORE", score);
    }

    public long getZenHighestScore() {
    	return readLong("ZEN_HIGHEST_SCORE");
    }
    
    public void setGuideOpen(boolean isOpen) {
    	writeBoolean("IS_GUIDE_OPEN", isOpen);
    }
    
    public boolean isGuideOpen() {
    	// Reads true until something has written false, because every boolean key defaults to
    	// true.
    	return readBoolean("IS_GUIDE_OPEN");
    }
    
    public void setSoundOpen(boolean isOpen) {
    	// The cache is set before the write, so reads see the new value at once even while apply
    	// is still pending in the background.
    	soundOpenCache = Boolean.valueOf(isOpen);
    	writeBoolean("IS_SOUND_OPEN", isOpen);
    }
    
    public boolean isSoundOpen() {
    	if (soundOpenCache == null) {
    		// The first read loads from the file, defaulting to true, and every later call skips
    		// the lookup.
    		soundOpenCache = readBoolean("IS_SOUND_OPEN");
    	}
    	return soundOpenCache.booleanValue();
    }

    private long readLong(String key) {
        // -1 marks a mode that has no saved score, since real scores are stored as given.
        return prefs.getLong(key, -1);
    }

    private boolean readBoolean(String key) {
        // A missing key reads as true. consumeFirstInstallShortCut relies on this to detect its
        // first call.
        return prefs.getBoolean(key, true);
    }

    private void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        commitEditor(editor);
    }

    private void writeLong(String key, Long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        commitEditor(editor);
    }

    @SuppressLint("NewApi")
    private static void commitEditor(SharedPreferences.Editor editor) {
    	// apply writes asynchronously and exists from Gingerbread on. Older devices fall back to
    	// the blocking commit.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
    		editor.apply();
		} else {
			editor.commit();
		}
    }
    
    /**
     * Returns true only once per install. The first call reads the default true and stores false,
     * so the second and every later call read false.
     */
    public boolean consumeFirstInstallShortCut() {
        String key = "isFirstInstallShortCut4.0";
        boolean firstInstall = readBoolean(key);
        if(firstInstall) {
            writeBoolean(key, false);
            return firstInstall;
        }
        
        return false;
    }
}
