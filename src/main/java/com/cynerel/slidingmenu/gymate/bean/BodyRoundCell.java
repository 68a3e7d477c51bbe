/*
 * Holds one set of body circumference values and their update time as Strings. There are no
 * setters, so the values are fixed once a constructor has run.
 */
package com.cynerel.slidingmenu.gymate.bean;

public class BodyRoundCell {

    private String updatetime;
    private String shoulder;
    private String chest;
    private String waist;
    private String hip;
    private String bicep;
    private String thigh;
    private String calf;


    /**
     * Arguments run updatetime, shoulder, chest, waist, hip, bicep, thigh, calf.
     */
    public BodyRoundCell(String updatetime, String shoulder, String chest, String waist, String hip, String bicep, String thigh, String calf) {
        this.updatetime = updatetime;
        this.shoulder = shoulder;
        this.chest = chest;
        this.waist = waist;
        this.hip = hip;
        this.bicep = bicep;
        this.thigh = thigh;
        this.calf = calf;
    }

    // the last argument is accepted but not stored
    public BodyRoundCell(String updatetime, String shoulder, String waist, String hip, String bicep, String chest, String thigh, String calf, String id) {
        this.updatetime = updatetime;
        this.shoulder = shoulder;
        this.waist = waist;
        this.hip = hip;
        this.bicep = bicep;
        this.chest = chest;
        this.thigh = thigh;
        this.calf = calf;
    }


    public String getShoulder() {
        return shoulder;
    }


    public String getChest() {
        return chest;
    }


    public String getWaist() {
        return waist;
    }


    public String getHip() {
        return hip;
    }

    public String getBicep() {
        return bicep;
    }

    public String getThigh() {
        return thigh;
    }

    public String getCalf() {
        return calf;
    }

    public String getUpdatetime() {
        return updatetime;
    }


}
