package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

/**
 * The coach appointments in a member's club reply: parallel appoint_time and status arrays. The
 * reply's single values (class count, balance, classname, coachingid ...) are read from the JSON
 * directly by the callers, so they have no field here: ResrvationTimeBean holds the same two
 * arrays but would take classname and coachingid as arrays and fail on this reply.
 */
public class GmyclubInfoBean {

    private List<String> appoint_time;
    private List<String> status;

    public List<String> getAppoint_time() {
        return appoint_time;
    }

    public List<String> getStatus() {
        return status;
    }
}
