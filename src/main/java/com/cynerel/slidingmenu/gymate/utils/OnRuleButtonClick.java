/*
 * A single-method callback for a button click that passes no arguments.
 */
package com.cynerel.slidingmenu.gymate.utils;

public  interface OnRuleButtonClick {
    public void onButtonClick();
}
