package com.cynerel.slidingmenu.gymate.bean;

/**
 * One day of the class timetable's date strip, with its selection state. The strip shows getDate()
 * in its upper (week) line and getWeek() in its lower (date) line, so the caller hands the week
 * name first and the "MM-dd" date second.
 */
public class TeamClassDateBean {
    private String date;
    private String week;
    public boolean isSelect;

    public TeamClassDateBean(String date, String week) {
        this.date = date;
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
