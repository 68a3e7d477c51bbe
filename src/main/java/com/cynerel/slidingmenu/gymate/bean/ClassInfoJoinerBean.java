package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

/**
 * Members who joined a class: parallel nickname and photo arrays. A photo is a full URL or
 * a file name under the server's userphoto folder.
 */
public class ClassInfoJoinerBean {

    private List<String> nickname;
    private List<String> photo;

    public List<String> getNickname() {
        return nickname;
    }

    public List<String> getPhoto() {
        return photo;
    }
}
