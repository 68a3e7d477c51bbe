/*
 * Holds three lists, iconid and kk of Integer and sportName of String, and stores and returns each
 * list reference as given, so changes made through a getter's result show in this bean.
 */
package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

public class SportsBean {

    private List<Integer> iconid ;

    private List<String> sportName;

    private List<Integer> kk ;

    /**
     * All three lists stay null here, so each getter returns null until its setter runs.
     */
    public SportsBean() {

    }

    public SportsBean(List<Integer> iconid, List<String> sportName, List<Integer> kk) {
        this.iconid = iconid;
        this.sportName = sportName;
        this.kk = kk;
    }

    public List<Integer> getIconid() {
        return iconid;
    }

    public List<String> getSportName() {
        return sportName;
    }

    public List<Integer> getKk() {
        return kk;
    }

    public void setKk(List<Integer> kk) {
        this.kk = kk;
    }

    public void setSportName(List<String> sportName) {
        this.sportName = sportName;
    }

    public void setIconid(List<Integer> iconid) {
        this.iconid = iconid;
    }
}
