/*
 * Handles the com.facebook.katana share button. It sends the share title, the layout's text (or
 * the default main_share_content when that is empty) and the shared screenshot path through
 * ShareLayout.shareToPackage. It then notifies the callback whether or not a share screen opened.
 */
package com.MelvaNex.CaiJinK.widget;

import android.text.TextUtils;
import android.view.View;

import cc.id891886.qd2b1c.R;

final class FacebookShareListener implements View.OnClickListener {
    final ShareLayout layout;
    
    FacebookShareListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
    	ShareLayout.shareToPackage(layout.context, "com.facebook.katana",
                layout.context.getString(R.string.share_title),
    			TextUtils.isEmpty(layout.shareText) ? layout.context.getString(R.string.main_share_content) : layout.shareText, ShareLayout.sharePath);
		if (layout.listener != null) {
			layout.listener.onShareFinished();
		}
    }
}
