package com.cynerel.slidingmenu.gymate.adapter;

/**
 * Activity lists of the appointment screens. They carry the arrays of the hot activity list, so
 * the same fields serve both.
 */
public class YuemeActivityListBean extends HotActivityListBean {
}
