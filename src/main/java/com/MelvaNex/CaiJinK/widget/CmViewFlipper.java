/*
 * A ViewFlipper subclass with only the attribute-set constructor, so layout inflation can build it
 * but code holding just a Context cannot.
 */
package com.MelvaNex.CaiJinK.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The activity's flipper: menu, play area and result screen, inflated from its layout.
 */
public class CmViewFlipper extends ViewFlipper {

    public CmViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
