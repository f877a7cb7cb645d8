/*
 * Called by ShareLayout's listeners after a share attempt or a cancel, so the owner can react, for
 * example by hiding the menu.
 */
package com.MelvaNex.CaiJinK.widget;

public interface ShareCallback {
	void onShareFinished();
}
