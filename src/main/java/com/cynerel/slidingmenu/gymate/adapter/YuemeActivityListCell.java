package com.cynerel.slidingmenu.gymate.adapter;

/**
 * One activity row of the appointment lists. It holds what a hot activity row holds, without the
 * organiser's name and photos; note that count comes before total here.
 */
public class YuemeActivityListCell extends HotActivityListCell {

    public YuemeActivityListCell(String activityid, String photo, String activitysite, String activityname,
            String activity_time, String count, String total, String typename) {
        super(typename, activityid, null, null, activityname, photo, activitysite, activity_time, total, count, null);
    }

    /**
     * For the list of one activity type, whose name the screen already has: typename stays null.
     */
    public YuemeActivityListCell(String activityid, String photo, String activitysite, String activityname,
            String activity_time, String count, String total) {
        this(activityid, photo, activitysite, activityname, activity_time, count, total, null);
    }
}
