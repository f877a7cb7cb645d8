/*
 * Share button on the result page: calls callback.share, which opens the share popup or shows a
 * toast. Nothing happens without a callback.
 */
package com.MelvaNex.CaiJinK;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    final GameResultView resultView;

    ShareClickListener(GameResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final void onClick(View v) {
        if (resultView.callback != null) {
            resultView.callback.share();
        }
    }

}
