package com.cynerel.slidingmenu.gymate.adapter;

/**
 * One friend of the user: fid identifies the friendship (and its messages), frienduid the
 * friend. photo is a full URL or a file name under the server's userphoto folder.
 */
public class MyFriendsCell {
    private String fid;
    private String frienduid;
    private String nickname;
    private String username;
    private String photo;
    private String gender;

    public MyFriendsCell(String fid, String frienduid, String nickname, String username, String photo, String gender) {
        this.fid = fid;
        this.frienduid = frienduid;
        this.nickname = nickname;
        this.username = username;
        this.photo = photo;
        this.gender = gender;
    }

    public String getFid() {
        return fid;
    }

    public String getFrienduid() {
        return frienduid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }
}
