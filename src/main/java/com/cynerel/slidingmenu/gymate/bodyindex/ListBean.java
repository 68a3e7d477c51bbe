/*
 * Slide-bar item holding its id and whether it is the selected one.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

public class ListBean {
    public boolean isTouched = false;
    public String id;

    public ListBean(boolean isTouched, String id) {
        this.isTouched = isTouched;
        this.id = id;
    }
}
