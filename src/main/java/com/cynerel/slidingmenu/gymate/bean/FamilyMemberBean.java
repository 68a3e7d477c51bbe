/*
 * Plain holder of ten string fields, each with a getter and setter; nothing is checked or
 * converted, so a value stays exactly as the setter or the parsed reply gave it, and a field never
 * supplied stays null.
 */
package com.cynerel.slidingmenu.gymate.bean;

/**
 * The signed-in account holder's profile (the parent of the family members), as the profile reply
 * gives it; MyApplication keeps one for the screens that switch between the account and its members.
 */
public class FamilyMemberBean {
    /**
     * Only stored here; any screen that needs the account's id reads it back through getUid.
     */
    private String uid;
    private String nickname;
    private String gender;
    /**
     * Kept as text in whatever form it was supplied; no date parsing happens here.
     */
    private String birthday;
    /**
     * Height and age are strings, so a caller that calculates with them must parse them and handle
     * null or a non-numeric value.
     */
    private String height;
    private String age;
    private String username;
    private String photo;
    private String email;
    /**
     * Email and mobile are stored side by side with no rule that either one is filled.
     */
    private String mobile;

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
