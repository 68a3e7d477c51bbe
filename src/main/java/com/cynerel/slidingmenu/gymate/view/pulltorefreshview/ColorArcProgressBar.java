package com.cynerel.slidingmenu.gymate.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cynerel.slidingmenu.gymate.view.RoundProgressBar;

/**
 * The main screen's ring: a RoundProgressBar without the number (the screen writes its values
 * inside it), set by a fractional value from 0 to 100, with a start angle and a diameter.
 */
public class ColorArcProgressBar extends RoundProgressBar {

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        showText = false;
    }

    public void setCurrentValues(float currentValues) {
        progress = currentValues;
        invalidate();
    }

    /** Degrees clockwise from three o'clock; 270 is the top. */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    /** Makes the ring this many pixels wide and high. */
    public void setDiameter(int diameter) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(diameter, diameter);
        }
        params.width = diameter;
        params.height = diameter;
        setLayoutParams(params);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
