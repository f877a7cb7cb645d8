/*
 * The single click listener for the menu. Play buttons map view ids to game states passed to
 * setState. The sound and guide buttons flip the stored AppPrefs flag, the label and the activity
 * field together. Share opens a ShareLayout popup at the bottom of the root view, or shows a toast
 * when prepareShare fails.
 */
package com.MelvaNex.CaiJinK;

import android.view.Gravity;
import android.view.View;

import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.prefs.AppPrefs;
import com.MelvaNex.CaiJinK.widget.CmPopupWindow;
import com.MelvaNex.CaiJinK.widget.ShareLayout;

import android.widget.Toast;

final class ControlClickListener implements View.OnClickListener {

    final BlackWhiteGameActivity activity;

    ControlClickListener(BlackWhiteGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // A null view or an id not listed below is ignored.
        if (v != null) {
            switch (v.getId()) {
                case R.id.classic_play_tv:
                    // Each play button enters its game state; setState ignores the click if a game
                    // state is already showing.
                    activity.setState(1001);
                    break;
                case R.id.arcade_play_tv:
                    activity.setState(1002);
                    break;
                case R.id.zen_play_tv:
                    activity.setState(1005);
                    break;
                case R.id.rush_play_tv:
                    activity.setState(1003);
                    break;
                case R.id.relay_play_tv:
                    activity.setState(1004);
                    break;
                case R.id.sound_tv:
                    // The pref, the label and the field change together. For example, with soundOn
                    // true the pref becomes false, the label reads off and the field becomes
                    // false.
                    if (activity.soundOn) {
                        AppPrefs.getInstance(activity.appContext).setSoundOpen(
                                false);
                        activity.soundText.setText(R.string.main_sound_off);
                        activity.soundOn = false;
                    } else {
                        AppPrefs.getInstance(activity.appContext).setSoundOpen(
                                true);
                        activity.soundText.setText(R.string.main_sound_on);
                        activity.soundOn = true;
                    }
                    break;
                case R.id.guide_tv:
                    // Works the same way as the sound toggle. The game's onStart can also turn
                    // this flag off, so the label is read from guideOn on every click.
                    if (activity.guideOn) {
                        AppPrefs.getInstance(activity.appContext).setGuideOpen(
                                false);
                        activity.guideText.setText(R.string.main_guide_off);
                        activity.guideOn = false;
                    } else {
                        AppPrefs.getInstance(activity.appContext).setGuideOpen(
                                true);
                        activity.guideText.setText(R.string.main_guide_on);
                        activity.guideOn = true;
                    }
                    break;
                // Same flow as ResultActionHandler.share.
                case R.id.share_tv:
                    ShareLayout shareLayout = new ShareLayout(activity);
                    // prepareShare is given the activity's root view; when it returns false, only
                    // a toast is shown and no popup is created.
                    if (shareLayout.prepareShare(activity.findViewById(R.id.root))) {
                        shareLayout.setListener(new PopupDismissListener(activity));
                        shareLayout.clearShareText();
                        // Kept in the activity so PopupDismissListener can close this popup when
                        // sharing finishes.
                        activity.sharePopup = new CmPopupWindow(shareLayout);
                        activity.sharePopup.showAtLocation(
                                (View) activity.findViewById(R.id.root), Gravity.BOTTOM, 0,
                                0);
                    } else {
                        Toast.makeText(activity.appContext,
                                activity.getString(R.string.no_share_app),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
