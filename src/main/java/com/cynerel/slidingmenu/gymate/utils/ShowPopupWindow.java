/*
 * Shows a layout in a focusable PopupWindow placed relative to an anchor view: to its left, to its
 * right, above it, or as a drop-down below it. Each call builds a new window and stores it in the
 * public popupWindow field, replacing the previous reference. Callers can dismiss the latest
 * window through that field.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.cynerel.slidingmenu.gymate.R;

public class ShowPopupWindow  {
    public  PopupWindow popupWindow;

    public  void ShowPopWindow(View v,View layout,int width) {
        // The constructor takes width and then height, so the width is fixed at 220 px and the
        // width argument becomes the popup's height. Setting a background drawable lets a touch
        // outside dismiss the popup.
        popupWindow = new PopupWindow(layout, 220, width, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.whitebg));
        final int[] position_pressed = new int[2];
        v.getLocationOnScreen(position_pressed);
        // The anchor's screen x minus the popup width puts the popup's right edge on the anchor's
        // left edge; for example, an anchor at x 500 gives x 280. The top is aligned with the
        // anchor's top.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, position_pressed[0] - popupWindow.getWidth(), position_pressed[1]);
    }
    public  void ShowPopWindowRight(View v,View layout,int width) {
        popupWindow = new PopupWindow(layout, 220, width, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.whitebg));
        final int[] position_pressed = new int[2];
        v.getLocationOnScreen(position_pressed);
        // Starts at the anchor's right edge, top-aligned; for example, an anchor at x 100 that is
        // 50 px wide puts the popup at x 150.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, position_pressed[0] + v.getWidth(), position_pressed[1]);
    }
    public  void ShowPopWindowUp(View v,View layout,int width) {
        popupWindow = new PopupWindow(layout, 220, width, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.whitebg));
        final int[] position_pressed = new int[2];
        v.getLocationOnScreen(position_pressed);
        // Subtracts the popup height, which is the width argument, so the popup's bottom sits on
        // the anchor's top.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, position_pressed[0], position_pressed[1] - popupWindow.getHeight());
    }
    public  void ShowPopWindowDown(View v,View layout,int width) {
        // Wider at 1000 px and placed by showAsDropDown directly below the anchor's bottom-left
        // corner.
        popupWindow = new PopupWindow(layout, 1000, width, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.whitebg));
        final int[] position_pressed = new int[2];
        v.getLocationOnScreen(position_pressed);
        popupWindow.showAsDropDown(v);
    }
}
