/*
 * Handles the share menu's cancel entry by telling the ShareLayout's registered ShareCallback that
 * sharing is over. It does nothing when no callback is set.
 */
package com.MelvaNex.CaiJinK.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ShareLayout layout;
    
    CancelClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
		if (layout.listener != null) {
			layout.listener.onShareFinished();
		}
    }
}
