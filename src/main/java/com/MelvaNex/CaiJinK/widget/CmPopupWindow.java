/*
 * A PopupWindow with no background that closes on a touch outside its content or on BACK or MENU.
 * The constructors that take a content view make it focusable in touch mode and attach a
 * PopupTouchListener and a PopupKeyListener, which hold this window and dismiss it. The public
 * view constructor fills the screen and has no animation. The private one uses the given size and
 * the menushow style.
 */
package com.MelvaNex.CaiJinK.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cc.id891886.qd2b1c.R;

@SuppressLint("NewApi")
public class CmPopupWindow extends PopupWindow {
    public CmPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		// Passes 0 as the default style resource, so only defStyleAttr and the XML attributes
		// style the popup.
		super(context, attrs, defStyleAttr, 0);
    }

    public CmPopupWindow() {
		// Makes a popup with no content view, zero size and no focus. No touch or key listeners
		// are attached, so content and size must be set later.
		this(null, 0, 0, false);
    }

    private CmPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		setBackgroundDrawable(null);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setTouchable(true);
		setOutsideTouchable(true);
		// The content view must be focusable in touch mode, or PopupKeyListener never receives
		// BACK/MENU. The no-argument constructor passes no content view.
		if (contentView != null) {
			contentView.setFocusableInTouchMode(true);
			bindListeners(contentView);
		}
		setAnimationStyle(R.style.menushow);
		// Applies the changed flags to the window if it is already showing.
		update();
    }

    public CmPopupWindow(View contentView) {
		// Filling the screen means touches beside the visible content still land on contentView,
		// where PopupTouchListener decides whether they count as outside.
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		setBackgroundDrawable(null);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setTouchable(true);
		setOutsideTouchable(true);
		contentView.setFocusableInTouchMode(true);
		bindListeners(contentView);
		setAnimationStyle(0);
		update();
    }
   
    private void bindListeners(View contentView) {
    	contentView.setOnTouchListener(new PopupTouchListener(this, contentView));
    	contentView.setOnKeyListener(new PopupKeyListener(this));
    }
}
