/*
 * Holds body measurement data column by column. Each field is a list of strings, one list per
 * measurement kind, alongside the blid and updatetime lists. The setters store the given list
 * reference and the getters return it as is, with no copying or null checks, so changes a caller
 * makes to a returned list are seen by the bean.
 */
package com.cynerel.slidingmenu.gymate.ui.calendar;

import java.util.List;

public class CalendarLengthListBean {

    private List<String> blid;
    private List<String> shoulder;//肩围
    private List<String> chest;//胸围
    private List<String> waist;//腰围
    private List<String> hip;//臀围
    private List<String> bicep;//二头肌
    private List<String> thigh;//大腿围
    private List<String> calf;//小腿围
    private List<String> updatetime;//更新时间


    /**
     * Every getter returns null until its setter has been called.
     */
    public List<String> getBlid() {
        return blid;
    }

    public void setBlid(List<String> blid) {
        this.blid = blid;
    }

    public List<String> getShoulder() {
        return shoulder;
    }

    public void setShoulder(List<String> shoulder) {
        this.shoulder = shoulder;
    }

    public List<String> getChest() {
        return chest;
    }

    public void setChest(List<String> chest) {
        this.chest = chest;
    }

    public List<String> getWaist() {
        return waist;
    }

    public void setWaist(List<String> waist) {
        this.waist = waist;
    }

    public List<String> getHip() {
        return hip;
    }

    public void setHip(List<String> hip) {
        this.hip = hip;
    }

    public List<String> getBicep() {
        return bicep;
    }

    public void setBicep(List<String> bicep) {
        this.bicep = bicep;
    }

    public List<String> getThigh() {
        return thigh;
    }

    public void setThigh(List<String> thigh) {
        this.thigh = thigh;
    }

    public List<String> getCalf() {
        return calf;
    }

    public void setCalf(List<String> calf) {
        this.calf = calf;
    }

    public List<String> getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(List<String> updatetime) {
        this.updatetime = updatetime;
    }
}
