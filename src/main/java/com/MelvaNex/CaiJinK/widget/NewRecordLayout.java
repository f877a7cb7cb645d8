/*
 * Panel shown for a new record, inflated from newrecord_layout. Its back and share buttons are
 * wired to BackClickListener and ShareClickListener, which read its package-private context, score
 * and callback fields. hide collapses it.
 */
package com.MelvaNex.CaiJinK.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import cc.id891886.qd2b1c.R;

public class NewRecordLayout extends RelativeLayout {
	Context context = null;
	/**
	 * Stays 0 unless set by other code in this package. ShareClickListener only builds share text
	 * when this is above 0.
	 */
	long score = 0;
	RecordCallback callback = null;

	public NewRecordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.newrecord_layout, this);
		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this));
	}

	public final void hide() {
		if (getVisibility() != View.GONE) {
			// Shrinks the view to 1 pixel high before hiding it. The visibility check makes
			// repeated calls do nothing.
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			setVisibility(View.GONE);
		}
	}
}
