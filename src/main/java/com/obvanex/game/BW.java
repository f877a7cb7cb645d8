/*
 * Shows the activity_bw layout when created and reports the options menu as shown without adding
 * any items to it.
 */
package com.obvanex.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import cc.id891886.qd2b1c.R;

public class BW extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bw);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
