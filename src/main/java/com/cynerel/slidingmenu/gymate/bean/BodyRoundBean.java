package com.cynerel.slidingmenu.gymate.bean;

import com.cynerel.slidingmenu.gymate.ui.calendar.CalendarLengthListBean;

import java.util.List;

/**
 * Girth history, one JSON array per key: the girth lists of a day's CalendarLengthListBean, with
 * week, month or year in place of updatetime when the history is asked for by longer periods.
 */
public class BodyRoundBean extends CalendarLengthListBean {

    private List<String> week;
    private List<String> month;
    private List<String> year;

    public List<String> getWeek() {
        return week;
    }

    public List<String> getMonth() {
        return month;
    }

    public List<String> getYear() {
        return year;
    }
}
