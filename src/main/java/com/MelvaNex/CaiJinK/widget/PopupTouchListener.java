/*
 * Touch handler that CmPopupWindow puts on its content view. A press that falls outside the
 * content view's edges dismisses the popup.
 */
package com.MelvaNex.CaiJinK.widget;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {

	final CmPopupWindow window;
    private final View contentView;

    PopupTouchListener(CmPopupWindow window, View contentView) {
       this.window = window;
       this.contentView = contentView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
       boolean handled = false;

       switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
             // The bounds test is strict, so a point exactly on an edge counts as outside. For
             // example, with left 0 and right 100, an x of 100 dismisses the popup.
             if (this.contentView.getLeft() < event.getX() && this.contentView.getRight() > event.getX()
                   && this.contentView.getTop() < event.getY() && this.contentView.getBottom() > event.getY()) {
                // Inside presses return false so child views still receive them. Moves, releases
                // and every other action also return false.
                handled = false;
				} else {
					// 点击了布局外的，隐藏
					this.window.dismiss();
                handled = true;
             }
             break;
          }
          default: {
             break;
          }
       }

       return handled;
    }
}
