/*
 * ShareCallback that closes the activity's share popup when sharing finishes; either share path
 * stores that popup before showing it.
 */
package com.MelvaNex.CaiJinK;

import com.MelvaNex.CaiJinK.widget.ShareCallback;

final class PopupDismissListener implements ShareCallback {

    final BlackWhiteGameActivity activity;

    PopupDismissListener(BlackWhiteGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShareFinished() {
        if (activity.sharePopup != null) {
            activity.sharePopup.dismiss();
        }
    }

}
