/*
 * The activity's side of the result page's buttons. Restart and returnToMenu both go through
 * setState. Share builds the same bottom popup as the menu's share button, or shows a toast when
 * prepareShare fails.
 */
package com.MelvaNex.CaiJinK;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.widget.CmPopupWindow;
import com.MelvaNex.CaiJinK.widget.ShareLayout;

final class ResultActionHandler implements ResultActionCallback {

    final BlackWhiteGameActivity activity;

    ResultActionHandler(BlackWhiteGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void restart() {
        // This works from the result page because 1006 is not a game state, so setState(gameMode)
        // is not skipped. For example, with gameMode 1003 it rebuilds the rush view on child 1.
        activity.setState(activity.gameMode);
    }

    @Override
    public final void share() {
        ShareLayout shareLayout = new ShareLayout(activity);
        if (shareLayout.prepareShare(activity.findViewById(R.id.root))) {
            shareLayout.setListener(new PopupDismissListener(activity));
            shareLayout.clearShareText();
            activity.sharePopup = new CmPopupWindow(shareLayout);
            activity.sharePopup.showAtLocation((View) activity.findViewById(R.id.root),
                    Gravity.BOTTOM, 0, 0);
        } else {
            Toast.makeText(activity.appContext,
                    activity.getString(R.string.no_share_app),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void returnToMenu() {
        // Also cancels any pending result post and stops the game view.
        activity.setState(1000);
    }

}
