package gut.sdk.startup;

import android.app.Activity;

/**
 * Stand-in for an outside start-up SDK that can't be had here. BlackWhiteGameActivity calls
 * init at the end of onCreate; this plain stand-in does nothing, so onCreate runs on.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init(Activity activity) {
    }
}
