package com.MelvaNex.CaiJinK.widget;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {

	final CmPopupWindow window;
    private final View anchor;

    PopupTouchListener(CmPopupWindow window, View anchor) {
       this.window = window;
       this.anchor = anchor;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
       boolean handled = false;

       switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
             CmPopupWindow popup = this.window;
             // Strict comparisons, so a touch exactly on an edge counts as outside.
             if (this.anchor.getLeft() < event.getX() && this.anchor.getRight() > event.getX()
                   && this.anchor.getTop() < event.getY() && this.anchor.getBottom() > event.getY()) {
                // Touches inside are left unconsumed so the child views still get them.
                handled = false;
				} else {
					// 点击了布局外的，隐藏
					this.window.dismiss();
                // Outside touches are consumed, so the dismissing tap goes no further.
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
