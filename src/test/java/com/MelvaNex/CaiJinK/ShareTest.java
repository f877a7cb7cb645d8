/*
 * Checks the share menu with a fake package list. install adds packages and, for apps that can
 * send, the activities that share intents resolve to; openShare then opens the popup from the menu
 * button. Each share button starts an intent that the shadow application records and sentIntent
 * reads back. The screenshot is written apart from the click, so the tests wait for the file
 * before checking the sent stream.
 */
package com.MelvaNex.CaiJinK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.widget.CmPopupWindow;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {
    private static final String WEIBO = "com.sina.weibo";
    private static final String WECHAT = "com.tencent.mm";
    private static final String FACEBOOK = "com.facebook.katana";

    @Test
    public void withNoShareAppInstalledATipShowsAndNoMenu() {
        launch();
        activity.findViewById(R.id.share_tv).performClick();
        // With no matching app the activity only shows a toast and never creates sharePopup.
        assertEquals(activity.getString(R.string.no_share_app), ShadowToast.getTextOfLatestToast());
        assertNull(activity.sharePopup);
    }

    /** Installs the app; a sending app also gets a launcher and an image-sending activity. */
    private void install(String pkg, boolean sends) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        if (sends) {
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), resolve(pkg, ".Main"));
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"),
                    resolve(pkg, ".Share"));
        }
    }

    private static ResolveInfo resolve(String pkg, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + name;
        return info;
    }

    /** Opens the share menu from the menu's share button. */
    private View openShare() {
        activity.findViewById(R.id.share_tv).performClick();
        // The click may post the popup's show, so posted tasks run before it is checked.
        idle(0);
        assertTrue(activity.sharePopup.isShowing());
        return activity.sharePopup.getContentView();
    }

    private Intent sentIntent() {
        // Each call takes the next recorded start, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachShareButtonSendsTheScreenshotToItsAppAndClosesTheMenu() throws Exception {
        install(WEIBO, true);
        // This package is installed without resolve entries, yet its button still shows and its
        // intent names a fixed component.
        install(WECHAT, false);
        install(FACEBOOK, true);
        launch();
        idle(200);
        View menu = openShare();
        for (int id : new int[] {R.id.btn_weibo, R.id.btn_weixin, R.id.btn_facebook}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        File shot = new File(activity.getExternalFilesDir(null), "tmp/share.png");
        // Waits up to 200 rounds of 10 ms, about two seconds, for the screenshot file to be
        // written non-empty.
        for (int i = 0; i < 200 && shot.length() == 0; i++) Thread.sleep(10);
        assertTrue(shot.length() > 0);

        menu.findViewById(R.id.btn_weibo).performClick();
        assertFalse(activity.sharePopup.isShowing());
        assertSentWithScreenshot(sentIntent(), WEIBO, shot);

        openShare().findViewById(R.id.btn_weixin).performClick();
        assertFalse(activity.sharePopup.isShowing());
        Intent wechat = sentIntent();
        assertEquals(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
                wechat.getComponent());
        assertEquals(Uri.fromFile(shot), wechat.getParcelableExtra(Intent.EXTRA_STREAM));

        openShare().findViewById(R.id.btn_facebook).performClick();
        assertFalse(activity.sharePopup.isShowing());
        assertSentWithScreenshot(sentIntent(), FACEBOOK, shot);
    }

    private void assertSentWithScreenshot(Intent sent, String pkg, File shot) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(pkg, sent.getComponent().getPackageName());
        assertEquals(activity.getString(R.string.share_title),
                sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.main_share_content),
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("file://" + shot.getPath()),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cancelBackAndMenuKeysCloseTheShareMenu() {
        install(WECHAT, false);
        launch();
        openShare().findViewById(R.id.tv_cancel).performClick();
        assertFalse(activity.sharePopup.isShowing());
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
            View menu = openShare();
            // Key events go to the focused view, so the popup content takes focus before BACK or
            // MENU is sent.
            menu.requestFocus();
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertFalse(activity.sharePopup.isShowing());
        }
        // None of the cancel, back or menu closes may start an activity.
        assertNull(sentIntent());
    }

    @Test
    public void aPopupMadeWithoutAViewStartsEmpty() {
        assertNull(new CmPopupWindow().getContentView());
    }

    @Test
    public void theResultScreensShareButtonOpensTheSameMenu() {
        install(WECHAT, false);
        launch();
        // The result screen has its own share button, which opens the same sharePopup with the
        // same buttons.
        activity.resultView.findViewById(R.id.share_tv).performClick();
        idle(0);
        assertTrue(activity.sharePopup.isShowing());
        assertEquals(View.VISIBLE,
                activity.sharePopup.getContentView().findViewById(R.id.btn_weixin).getVisibility());
    }
}
