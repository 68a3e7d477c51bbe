/*
 * Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview), which no registry
 * serves: one button of a swipe menu, its background, width in pixels and title.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    Drawable background;
    int width;
    String title;
    int titleSize = 14;
    int titleColor = Color.BLACK;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Title size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
