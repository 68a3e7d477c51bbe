/*
 * Stand-in for the jeek calendar widget's OnCalendarClickListener (com.jeek.calendar.widget.calendar),
 * which no registry serves: hears the day selected in a ScheduleLayoutNoList (months 0-based, as in
 * java.util.Calendar).
 */
package com.jeek.calendar.widget.calendar;

public interface OnCalendarClickListener {

    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
