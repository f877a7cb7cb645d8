/*
 * Receives the finish message from BwGameView.sendFinishMessage and, for code 1, clears the view's
 * running flag and timer thread before reporting a normal finish.
 */
package com.obvanex.game;

import android.os.Handler;
import android.os.Message;

import com.MelvaNex.CaiJinK.FinishReason;

final class GameHandler extends Handler
{
	final BwGameView view;
	GameHandler(BwGameView view)
	{
		this.view = view;
	}
    @Override
    public final void handleMessage(Message msg)
    {

        switch (msg.what)
        {
        case 1:
            {
                view.running = false;
                view.gameThread = null;
                view.gameResult = FinishReason.NORMAL_FINISH;
                view.onNormalFinish();
                break;
            }
        }
    }
}
