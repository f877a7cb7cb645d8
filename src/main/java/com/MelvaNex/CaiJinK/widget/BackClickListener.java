/*
 * Click handler that NewRecordLayout attaches to its back button. It keeps that layout so it can
 * reach the layout's callback field.
 */
package com.MelvaNex.CaiJinK.widget;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final NewRecordLayout layout;
	
	BackClickListener(NewRecordLayout theDialog) {
		layout = theDialog;
	}
	
	@Override
	public final void onClick(View v) {
		if (layout.callback != null) {
			RecordCallback callback = layout.callback;
		}
	}
}
