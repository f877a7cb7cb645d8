/*
 * Checks the first launch: the app class from the manifest, the menu as the shown child, and
 * switch labels taken from stored preferences.
 */
package com.MelvaNex.CaiJinK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.id891886.qd2b1c.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensOnTheMenuWithStoredSwitches() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NativeLibApplication);
        // Only sound is stored before launch; guide is left unset, and the test expects its label
        // to read on.
        prefs().setSoundOpen(false);
        launch();
        assertEquals(0, flipper().getDisplayedChild());
        assertEquals(activity.getString(R.string.main_guide_on), text(R.id.guide_tv));
        assertEquals(activity.getString(R.string.main_sound_off), text(R.id.sound_tv));
    }
}
