package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

/**
 * A user's friends: parallel arrays, one element per friend. fid identifies the friendship,
 * frienduid the friend.
 */
public class MyFriendsBean {

    private List<String> fid;
    private List<String> frienduid;
    private List<String> nickname;
    private List<String> username;
    private List<String> photo;
    private List<String> gender;

    public List<String> getFid() {
        return fid;
    }

    public List<String> getFrienduid() {
        return frienduid;
    }

    public List<String> getNickname() {
        return nickname;
    }

    public List<String> getUsername() {
        return username;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public List<String> getGender() {
        return gender;
    }
}
