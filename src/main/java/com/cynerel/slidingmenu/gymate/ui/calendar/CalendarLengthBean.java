package com.cynerel.slidingmenu.gymate.ui.calendar;

import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;

/**
 * One girth record as the calendar lists it: the stored length record under the calendar's name.
 */
public class CalendarLengthBean extends BodyReportListBean.BodylengthBean {
}
