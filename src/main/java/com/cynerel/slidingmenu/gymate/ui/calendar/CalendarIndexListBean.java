package com.cynerel.slidingmenu.gymate.ui.calendar;

import com.cynerel.slidingmenu.gymate.bean.BodyIndexBean;

import java.util.List;

/**
 * The body index records of one day, one JSON array per key: the lists of BodyIndexBean plus each
 * record's biid. updatetime holds only the time of day.
 */
public class CalendarIndexListBean extends BodyIndexBean {

    private List<String> biid;

    public List<String> getBiid() {
        return biid;
    }
}
