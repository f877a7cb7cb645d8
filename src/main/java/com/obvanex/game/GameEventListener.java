package com.obvanex.game;

import com.MelvaNex.CaiJinK.FinishReason;

/**
 * Each callback carries the current score and the FinishReason.
 */
public interface GameEventListener {
	public void onStart();

	public void onPressed(long score, FinishReason reason);

	public void onReleased(long score, FinishReason reason);
}
