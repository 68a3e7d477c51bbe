package com.cynerel.slidingmenu.gymate.ui.calendar;

import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;

import java.io.Serializable;

/**
 * One body index record as the calendar, the report and the share screens pass it around (it
 * travels in Intents and Bundles). It is the stored index record under the calendar's name.
 */
public class CalendarIndexBean extends BodyReportListBean.BodyindexBean implements Serializable {
}
