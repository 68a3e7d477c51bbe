/*
 * Carries one snapshot of a user's body data as Strings: height and gender, index readings with
 * their update time, and length measurements with a separate update time. Most measures also have
 * a companion sd_ value. Gson fills fields by name under its default naming, so each field name is
 * the JSON key it reads, except returnCode. The class is Serializable, so an instance can be
 * placed whole into an Intent or Bundle.
 */
package com.cynerel.slidingmenu.gymate.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryBean implements Serializable {



    /**
     * return is a Java keyword, so this annotation maps the JSON key return onto returnCode.
     * Without it, Gson would look for a key named returnCode.
     */
    @SerializedName("return")
    private String returnCode;
    private String height;
    private String gender;
    /**
     * Numbers are held as Strings too, so any arithmetic needs parsing first, and a key missing
     * from the JSON leaves its field null.
     */
    private String weight;
    private String sd_weight;
    private String bmi;
    /**
     * The capital BMI is part of the JSON key, so renaming this field to sd_bmi would stop it
     * being filled.
     */
    private String sd_BMI;
    private String fat;
    private String sd_fat;
    private String muscle;
    private String sd_muscle;
    private String water;
    private String sd_water;
    private String bone;
    private String sd_bone;
    private String bmr;
    private String sd_bmr;
    private String bodyage;
    private String sd_bodyage;
    private String protein;
    private String sd_protein;
    private String visceralfat;
    private String sd_visceralfat;
    /**
     * Timestamp for the index readings. The circumference fields carry their own
     * length_updatetime, so the two groups can hold different times.
     */
    private String index_updatetime;
    /**
     * Waist is the only length measure with an sd_ partner.
     */
    private String waist;
    private String sd_waist;
    private String shoulder;
    private String chest;
    private String hip;
    private String bicep;
    private String thigh;
    private String calf;
    private String length_updatetime;
    /**
     * Declared after the length group, but toString lists it among the index readings, next to its
     * sd_ partner.
     */
    private String underfat;
    private String sd_underfat;

    /**
     * Prints every field, returnCode included, in an order that differs from the declarations. A
     * field added to the class stays out of this string until it is added here as well.
     */
    @Override
    public String toString() {
        return "HistoryBean{" +
                "returnCode='" + returnCode + '\'' +
                ", height='" + height + '\'' +
                ", gender='" + gender + '\'' +
                ", weight='" + weight + '\'' +
                ", sd_weight='" + sd_weight + '\'' +
                ", bmi='" + bmi + '\'' +
                ", sd_BMI='" + sd_BMI + '\'' +
                ", fat='" + fat + '\'' +
                ", sd_fat='" + sd_fat + '\'' +
                ", muscle='" + muscle + '\'' +
                ", sd_muscle='" + sd_muscle + '\'' +
                ", water='" + water + '\'' +
                ", sd_water='" + sd_water + '\'' +
                ", bone='" + bone + '\'' +
                ", sd_bone='" + sd_bone + '\'' +
                ", bmr='" + bmr + '\'' +
                ", sd_bmr='" + sd_bmr + '\'' +
                ", bodyage='" + bodyage + '\'' +
                ", sd_bodyage='" + sd_bodyage + '\'' +
                ", protein='" + protein + '\'' +
                ", sd_protein='" + sd_protein + '\'' +
                ", visceralfat='" + visceralfat + '\'' +
                ", sd_visceralfat='" + sd_visceralfat + '\'' +
                ", underfat='" + underfat + '\'' +
                ", sd_underfat='" + sd_underfat + '\'' +
                ", index_updatetime='" + index_updatetime + '\'' +
                ", waist='" + waist + '\'' +
                ", sd_waist='" + sd_waist + '\'' +
                ", shoulder='" + shoulder + '\'' +
                ", chest='" + chest + '\'' +
                ", hip='" + hip + '\'' +
                ", bicep='" + bicep + '\'' +
                ", thigh='" + thigh + '\'' +
                ", calf='" + calf + '\'' +
                ", length_updatetime='" + length_updatetime + '\'' +
                '}';
    }

    /**
     * Returns whatever the JSON return key carried; nothing here checks or interprets it.
     */
    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Height and gender have no sd_ partner.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Accessor names keep the field's underscore and case, for example getSd_weight and getSd_BMI.
     */
    public String getSd_weight() {
        return sd_weight;
    }

    public void setSd_weight(String sd_weight) {
        this.sd_weight = sd_weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getSd_BMI() {
        return sd_BMI;
    }

    public void setSd_BMI(String sd_BMI) {
        this.sd_BMI = sd_BMI;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getSd_fat() {
        return sd_fat;
    }

    public void setSd_fat(String sd_fat) {
        this.sd_fat = sd_fat;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getSd_muscle() {
        return sd_muscle;
    }

    public void setSd_muscle(String sd_muscle) {
        this.sd_muscle = sd_muscle;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getSd_water() {
        return sd_water;
    }

    public void setSd_water(String sd_water) {
        this.sd_water = sd_water;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getSd_bone() {
        return sd_bone;
    }

    public void setSd_bone(String sd_bone) {
        this.sd_bone = sd_bone;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getSd_bmr() {
        return sd_bmr;
    }

    public void setSd_bmr(String sd_bmr) {
        this.sd_bmr = sd_bmr;
    }

    public String getBodyage() {
        return bodyage;
    }

    public void setBodyage(String bodyage) {
        this.bodyage = bodyage;
    }

    public String getSd_bodyage() {
        return sd_bodyage;
    }

    public void setSd_bodyage(String sd_bodyage) {
        this.sd_bodyage = sd_bodyage;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getSd_protein() {
        return sd_protein;
    }

    public void setSd_protein(String sd_protein) {
        this.sd_protein = sd_protein;
    }

    public String getVisceralfat() {
        return visceralfat;
    }

    public void setVisceralfat(String visceralfat) {
        this.visceralfat = visceralfat;
    }

    public String getSd_visceralfat() {
        return sd_visceralfat;
    }

    public void setSd_visceralfat(String sd_visceralfat) {
        this.sd_visceralfat = sd_visceralfat;
    }

    /**
     * Returns the raw String as received, with no parsing or format check, so comparing times
     * requires the caller to parse it.
     */
    public String getIndex_updatetime() {
        return index_updatetime;
    }

    public void setIndex_updatetime(String index_updatetime) {
        this.index_updatetime = index_updatetime;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getSd_waist() {
        return sd_waist;
    }

    public void setSd_waist(String sd_waist) {
        this.sd_waist = sd_waist;
    }

    /**
     * The remaining length measures from here on have no sd_ accessors.
     */
    public String getShoulder() {
        return shoulder;
    }

    public void setShoulder(String shoulder) {
        this.shoulder = shoulder;
    }

    public String getChest() {
        return chest;
    }

    public void setChest(String chest) {
        this.chest = chest;
    }

    public String getHip() {
        return hip;
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public String getBicep() {
        return bicep;
    }

    public void setBicep(String bicep) {
        this.bicep = bicep;
    }

    public String getThigh() {
        return thigh;
    }

    public void setThigh(String thigh) {
        this.thigh = thigh;
    }

    public String getCalf() {
        return calf;
    }

    public void setCalf(String calf) {
        this.calf = calf;
    }

    /**
     * Separate from getIndex_updatetime; the two differ when one group was updated at another
     * time.
     */
    public String getLength_updatetime() {
        return length_updatetime;
    }

    public void setLength_updatetime(String length_updatetime) {
        this.length_updatetime = length_updatetime;
    }

    public String getUnderfat() {
        return underfat;
    }

    public void setUnderfat(String underfat) {
        this.underfat = underfat;
    }

    public String getSd_underfat() {
        return sd_underfat;
    }

    public void setSd_underfat(String sd_underfat) {
        this.sd_underfat = sd_underfat;
    }



}
