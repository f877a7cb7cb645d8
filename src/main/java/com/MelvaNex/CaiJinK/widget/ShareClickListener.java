/*
 * Share-button handler for NewRecordLayout. It hides the layout, and when a callback is set and
 * the score is positive it formats result_share_content with that score.
 */
package com.MelvaNex.CaiJinK.widget;

import android.view.View;

import cc.id891886.qd2b1c.R;

final class ShareClickListener implements View.OnClickListener {
    final NewRecordLayout layout;
    
    ShareClickListener(NewRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
    	layout.hide();
        if (layout.callback != null) {
            if (layout.score > 0) {
                layout.context.getString(R.string.result_share_content, layout.score);
            }
        }
    }
}
