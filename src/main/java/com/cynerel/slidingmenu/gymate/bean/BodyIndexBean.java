package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

/**
 * Body index history, one JSON array per key. Only the date list of the period asked for is
 * filled: updatetime for days, week, month or year for the longer periods; the measures are
 * numeric strings at the same positions.
 */
public class BodyIndexBean {

    private List<String> updatetime;
    private List<String> week;
    private List<String> month;
    private List<String> year;
    private List<String> weight;
    private List<String> bmi;
    private List<String> fat;
    private List<String> muscle;
    private List<String> water;
    private List<String> bone;
    private List<String> bmr;
    private List<String> bodyage;
    private List<String> protein;
    private List<String> visceralfat;
    private List<String> underfat;

    public List<String> getUpdatetime() {
        return updatetime;
    }

    public List<String> getWeek() {
        return week;
    }

    public List<String> getMonth() {
        return month;
    }

    public List<String> getYear() {
        return year;
    }

    public List<String> getWeight() {
        return weight;
    }

    public List<String> getBmi() {
        return bmi;
    }

    public List<String> getFat() {
        return fat;
    }

    public List<String> getMuscle() {
        return muscle;
    }

    public List<String> getWater() {
        return water;
    }

    public List<String> getBone() {
        return bone;
    }

    public List<String> getBmr() {
        return bmr;
    }

    public List<String> getBodyage() {
        return bodyage;
    }

    public List<String> getProtein() {
        return protein;
    }

    public List<String> getVisceralfat() {
        return visceralfat;
    }

    public List<String> getUnderfat() {
        return underfat;
    }
}
