package com.MelvaNex.CaiJinK.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cc.id891886.qd2b1c.R;

final class WeiboShareListener implements View.OnClickListener {
    final ShareLayout layout;
    
    WeiboShareListener(ShareLayout layout) {
        this.layout = layout;
    }

	@Override
	public final void onClick(View v) {
		ShareLayout.shareToWeibo(layout.context, layout.context.getString(R.string.share_title),
					TextUtils.isEmpty(layout.shareText) ? layout.context.getString(R.string.main_share_content) : layout.shareText,
							Uri.parse("file://" + ShareLayout.sharePath));
		// Notified as soon as the share activity is launched, whatever the launch result.
		if (layout.listener != null) {
			layout.listener.onShareFinished();
		}
	}
}
