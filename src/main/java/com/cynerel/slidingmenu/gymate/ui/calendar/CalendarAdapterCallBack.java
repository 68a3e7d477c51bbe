/*
 * Callbacks through which list adapters ask the activity to delete records.
 */
package com.cynerel.slidingmenu.gymate.ui.calendar;

public interface CalendarAdapterCallBack {
    void onDeleteIndexData(CalendarIndexBean bean);
    void onDeleteLengthData(CalendarLengthBean bean);
}
