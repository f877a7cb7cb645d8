package com.MelvaNex.CaiJinK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewFlipper;


import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensOnTheMenuWithStoredSwitches() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NativeLibApplication);
        AppPrefs.getInstance(app).setSoundOpen(false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        BlackWhiteGameActivity activity = (BlackWhiteGameActivity) Robolectric
                .buildActivity(BlackWhiteGameActivity.class, launch).setup().get();
        ViewFlipper flipper = activity.findViewById(R.id.viewflipper);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(app.getString(R.string.main_guide_on),
                ((TextView) activity.findViewById(R.id.guide_tv)).getText().toString());
        assertEquals(app.getString(R.string.main_sound_off),
                ((TextView) activity.findViewById(R.id.sound_tv)).getText().toString());
    }
}
