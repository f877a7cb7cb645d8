/*
 * ResultListener with no behaviour, since the interface declares no methods.
 */
package com.MelvaNex.CaiJinK;

final class EmptyResultListener implements ResultListener {

    final BlackWhiteGameActivity activity;

    EmptyResultListener(BlackWhiteGameActivity activity) {
        this.activity = activity;
    }

}
