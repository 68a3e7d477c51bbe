/*
 * Holds a list of update-time strings. The field is package-visible and stays null until
 * setUpdatetime is called.
 */
package com.cynerel.slidingmenu.gymate.ui.calendar;

import java.util.ArrayList;

public class CalendarListBean {
    ArrayList<String> updatetime;

    public ArrayList<String> getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(ArrayList<String> updatetime) {
        this.updatetime = updatetime;
    }
}
