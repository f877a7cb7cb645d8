/*
 * Handles the WeChat share button. It posts the saved screenshot with the layout's text, or the
 * default text when empty, to the timeline screen through shareToWeixinTimeline, then notifies any
 * registered callback.
 */
package com.MelvaNex.CaiJinK.widget;

import android.text.TextUtils;
import android.view.View;

import cc.id891886.qd2b1c.R;

final class WeixinShareListener implements View.OnClickListener {
    final ShareLayout layout;
    
    WeixinShareListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
    	ShareLayout.shareToWeixinTimeline(layout.context, ShareLayout.sharePath,
    			TextUtils.isEmpty(layout.shareText) ? layout.context.getString(R.string.main_share_content) : layout.shareText);
		if (layout.listener != null) {
			layout.listener.onShareFinished();
		}
    }
}
