package com.cynerel.slidingmenu.gymate.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The score ring of the share screens: the same ring as RoundProgressBar.
 */
public class RoundProgressBar1 extends RoundProgressBar {

    public RoundProgressBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
