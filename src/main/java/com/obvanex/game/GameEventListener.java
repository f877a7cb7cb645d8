/*
 * Callbacks for a game starting, and for it failing or finishing with a score and a reason.
 */
package com.obvanex.game;

import com.MelvaNex.CaiJinK.FinishReason;

public interface GameEventListener {
	public void onStart();

	public void onFailed(long score, FinishReason reason);

	public void onFinished(long score, FinishReason reason);
}
