/*
 * Groups two lists of body records, index readings and length measurements, behind plain getters
 * and setters. Each nested class is also a LiteOrm entity, mapped to the same table names as
 * BodyIndexHistoryBean and BodyLengthHistoryBean. Both nested classes add a fromServer column, and
 * BodyindexBean also adds underfat. The outer class has no table annotation, so only the nested
 * records become rows.
 */
package com.cynerel.slidingmenu.gymate.bean;

import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

public class BodyReportListBean {

    /**
     * Either list stays null until its setter runs, so code reading it has to allow for null.
     */
    private List<BodyindexBean> bodyindex;
    private List<BodylengthBean> bodylength;

    public List<BodyindexBean> getBodyindex() {
        return bodyindex;
    }

    public void setBodyindex(List<BodyindexBean> bodyindex) {
        this.bodyindex = bodyindex;
    }

    public List<BodylengthBean> getBodylength() {
        return bodylength;
    }

    public void setBodylength(List<BodylengthBean> bodylength) {
        this.bodylength = bodylength;
    }

    /**
     * Static nested, so an instance can be created on its own, without an enclosing
     * BodyReportListBean.
     */
    @Table("length_model")
    public static class BodylengthBean {
        /**
         * The key has no getter or setter here, so no shown code reads or writes it; it stays 0 on
         * new objects until the auto-increment assignment fills it.
         */
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        /**
         * 此字段用的int，上面注解上用AUTO_INCREMENT设为自增长
         * 如果你用String,又想自增长，那么需要用assgned方式，自己指定一个唯一主键，这个时候要注意字符的唯一性。
         */
        private int id;

        private String blid;
        private String shoulder;
        private String hip;
        private String chest;
        private String waist;
        private String bicep;
        private String thigh;
        private String calf;
        private String updatetime;

        /**
         * The annotation only sets the column's default to true. A Java object built by either
         * constructor still holds false until setFromServer(true) is called.
         */
        @Default("true")
        private boolean fromServer;

        /**
         * No-argument constructor for reflective creation; every String field starts null and
         * fromServer false.
         */
        public BodylengthBean() {
        }

        /**
         * Arguments follow the order blid, shoulder, hip, chest, waist, bicep, thigh, calf,
         * updatetime. All are Strings, so a swapped pair still compiles. Note that BodyRoundCell
         * takes these measures in a different order.
         */
        public BodylengthBean(String blid, String shoulder, String hip, String chest, String waist, String bicep, String thigh, String calf, String updatetime) {
            this.blid = blid;
            this.shoulder = shoulder;
            this.hip = hip;
            this.chest = chest;
            this.waist = waist;
            this.bicep = bicep;
            this.thigh = thigh;
            this.calf = calf;
            this.updatetime = updatetime;
        }

        public boolean isFromServer() {
            return fromServer;
        }

        public void setFromServer(boolean fromServer) {
            this.fromServer = fromServer;
        }

        public String getBlid() {
            return blid;
        }

        public void setBlid(String blid) {
            this.blid = blid;
        }

        public String getShoulder() {
            return shoulder;
        }

        public void setShoulder(String shoulder) {
            this.shoulder = shoulder;
        }

        public String getHip() {
            return hip;
        }

        public void setHip(String hip) {
            this.hip = hip;
        }

        public String getChest() {
            return chest;
        }

        public void setChest(String chest) {
            this.chest = chest;
        }

        public String getWaist() {
            return waist;
        }

        public void setWaist(String waist) {
            this.waist = waist;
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

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }

    /**
     * Same pattern as BodylengthBean but for index readings, mapped to index_model.
     */
    @Table("index_model")
    public static class BodyindexBean implements Serializable {
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        /**
         * 此字段用的int，上面注解上用AUTO_INCREMENT设为自增长
         * 如果你用String,又想自增长，那么需要用assgned方式，自己指定一个唯一主键，这个时候要注意字符的唯一性。
         */
        private int id;

        private String biid;
        private String weight;
        private String bmi;
        private String fat;
        private String muscle;
        private String water;
        private String bone;
        private String bmr;
        private String bodyage;
        private String protein;
        private String visceralfat;
        private String updatetime;
        /**
         * An extra measure that BodyIndexHistoryBean, mapped to the same table name, does not
         * declare.
         */
        private String underfat;

        /**
         * As in BodylengthBean, the true default applies to the column; the field itself starts
         * false.
         */
        @Default("true")
        private boolean fromServer;

        public BodyindexBean() {
        }

        /**
         * Order is biid, weight, bmi, fat, muscle, water, bone, bmr, bodyage, protein,
         * visceralfat, updatetime, then underfat last. All thirteen are Strings, so a swapped pair
         * compiles without warning.
         */
        public BodyindexBean(String biid, String weight, String bmi, String fat, String muscle, String water, String bone, String bmr, String bodyage, String protein, String visceralfat, String updatetime, String underfat) {
            this.biid = biid;
            this.weight = weight;
            this.bmi = bmi;
            this.fat = fat;
            this.muscle = muscle;
            this.water = water;
            this.bone = bone;
            this.bmr = bmr;
            this.bodyage = bodyage;
            this.protein = protein;
            this.visceralfat = visceralfat;
            this.updatetime = updatetime;
            this.underfat = underfat;
        }

        /**
         * Returns the flag as held by this object, not the column default.
         */
        public boolean isFromServer() {
            return fromServer;
        }

        public void setFromServer(boolean fromServer) {
            this.fromServer = fromServer;
        }

        public String getBiid() {
            return biid;
        }

        public void setBiid(String biid) {
            this.biid = biid;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBmi() {
            return bmi;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getFat() {
            return fat;
        }

        public void setFat(String fat) {
            this.fat = fat;
        }

        public String getMuscle() {
            return muscle;
        }

        public void setMuscle(String muscle) {
            this.muscle = muscle;
        }

        public String getWater() {
            return water;
        }

        public void setWater(String water) {
            this.water = water;
        }

        public String getBone() {
            return bone;
        }

        public void setBone(String bone) {
            this.bone = bone;
        }

        public String getBmr() {
            return bmr;
        }

        public void setBmr(String bmr) {
            this.bmr = bmr;
        }

        public String getBodyage() {
            return bodyage;
        }

        public void setBodyage(String bodyage) {
            this.bodyage = bodyage;
        }

        public String getProtein() {
            return protein;
        }

        public void setProtein(String protein) {
            this.protein = protein;
        }

        public String getVisceralfat() {
            return visceralfat;
        }

        public void setVisceralfat(String visceralfat) {
            this.visceralfat = visceralfat;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUnderfat() {
            return underfat;
        }

        public void setUnderfat(String underfat) {
            this.underfat = underfat;
        }
    }
}
