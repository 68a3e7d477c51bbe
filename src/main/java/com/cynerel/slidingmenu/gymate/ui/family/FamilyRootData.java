/*
 * Holds an account's family members as the member list reply parses into plain objects, one
 * Multiuserlist per member. The outer object only owns the list, and each member keeps the reply's
 * fields as text plus a selected flag that the member picker switches on and off.
 */
package com.cynerel.slidingmenu.gymate.ui.family;

import java.util.ArrayList;
import java.util.List;

/**
 * The family members of an account as the member list reply gives them:
 * {"return":"0","multiuserlist":[{"uid":..,"nickname":..,...},...]}. The list starts empty, so
 * members can be added to a new object.
 */
public class FamilyRootData {

    /**
     * Starts as an empty list, so a new object never returns null here, though the setter can
     * still replace it with null.
     */
    private List<Multiuserlist> multiuserlist = new ArrayList<Multiuserlist>();

    public List<Multiuserlist> getMultiuserlist() {
        return multiuserlist;
    }

    public void setMultiuserlist(List<Multiuserlist> multiuserlist) {
        // Keeps the caller's list itself, so later changes the caller makes to that list show up
        // here.
        this.multiuserlist = multiuserlist;
    }

    /**
     * One member. relationship "婴儿" marks a baby. selected is the member picker's state, not
     * part of the reply.
     */
    public static class Multiuserlist {
        /**
         * Every field of the reply is a String, so age and height stay text here (for example "30"
         * or "175") and a caller must parse them to compute with them.
         */
        private String uid;
        private String nickname;
        private String gender;
        private String age;
        private String height;
        private String relationship;
        private String photo;
        private String username;
        /**
         * Starts false for each new member.
         */
        private boolean selected;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUsername() {
            return username;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
