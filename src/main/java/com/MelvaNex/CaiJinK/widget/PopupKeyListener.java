/*
 * Key handler that CmPopupWindow puts on its content view. A BACK or MENU press closes the popup.
 */
package com.MelvaNex.CaiJinK.widget;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements View.OnKeyListener {

	final CmPopupWindow window;

    PopupKeyListener(CmPopupWindow window) {
       this.window = window;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
       boolean handled = false;
       // Acts only on ACTION_DOWN. The matching ACTION_UP and all other keys return false and pass
       // on.
       if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
          if (this.window.isShowing()) {
             this.window.dismiss();
          }

          // Consumed even when the popup was already hidden, so the press is not also handled
          // elsewhere.
          handled = true;
       }
       return handled;
    }
}
